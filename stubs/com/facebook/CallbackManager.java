/*
 * Stand-in for Facebook Login's CallbackManager: a sign-in service that can't be had here.
 * The login screen answers LoginButton's request as an activity result: RESULT_OK with the
 * extras "id" and "name" signs the user in, an extra "error" carries a failure message, and
 * any other result is a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB;

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) return false;
        if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            AccessToken token = new AccessToken(data.getStringExtra("id"), data.getStringExtra("name"));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
