/*
 * Home screen that opens the game screens and settings, and handles Facebook login. Play and
 * Endless each start Type with a "Mode" extra of "play" or "endless", and the settings icon starts
 * Settings. A successful login starts an asynchronous Graph request. Its id and name are written
 * to the "profileinfo" preferences, and then the login button is hidden. Login results reach the
 * registered callback only because onActivityResult forwards them to the shared callbackManager.
 * On each start, the background resource id stored under "theme" is applied to the layout and to
 * both mode buttons.
 */
package com.norderex.mathchecker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity{

    LoginButton loginfb;
    Button play,endless;
    RelativeLayout homelayout;
    CallbackManager callbackManager;
    ImageView settings;
    /**
     * Preferences file "profileinfo", which the Graph callback fills with the keys "fbid" and
     * "name".
     */
    SharedPreferences profileinfo;
    /**
     * The editor is kept as a field so the Graph callback, which runs later, can write through it.
     */
    SharedPreferences.Editor editor;

@Override
protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    loginfb = findViewById(R.id.login_button);
    play = findViewById(R.id.play);
    endless = findViewById(R.id.endless);
    settings = findViewById(R.id.settings);
    homelayout = findViewById(R.id.homelayout);

    //Shared Preference For profile info

    profileinfo = getSharedPreferences("profileinfo", Context.MODE_PRIVATE);
    editor = profileinfo.edit();

    //SharedPreference end


    //Intent For Playmode
    play.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mode = new Intent(Home.this, Type.class).putExtra("Mode","play");
            startActivity(mode);
        }
    });

    //Intent For Endless Mode
    endless.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mode = new Intent(Home.this, Type.class).putExtra("Mode","endless");
            startActivity(mode);
        }
    });


    //Intent For Settings
    settings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Home.this, Settings.class);
            startActivity(intent);
        }
    });

    //FacebookAPI

    callbackManager = CallbackManager.Factory.create();

    // Callback registration
    loginfb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Toast.makeText(Home.this, "Login\nSuccessful", Toast.LENGTH_SHORT).show();

            // The request uses the token just granted, read back from AccessToken rather than
            // taken from loginResult.
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(
                                JSONObject object, GraphResponse response) {
                            // If either field is missing, getString throws, the catch only logs
                            // it, and the login button stays visible. The id is saved before the
                            // name is read, so a missing name still leaves "fbid" stored.
                            try {
                                String id = object.getString("id");
                                editor.putString("fbid",id).apply();
                                editor.putString("name",object.getString("name")).apply();
                                loginfb.setVisibility(View.GONE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });

            // Request Graph API
            Bundle parameters = new Bundle();
            // Only id and name are requested, the two fields the callback reads.
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            request.executeAsync();

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException exception) {
            Toast.makeText(Home.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    });
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the login screen's result to the Facebook SDK, which then calls onSuccess, onCancel or
    // onError above.
    callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
}

    @Override
    protected void onStart() {

        // The stored value is a drawable resource id. When nothing is stored, the black background
        // is used.
        SharedPreferences sp = getSharedPreferences("theme", Context.MODE_PRIVATE);
        int s = sp.getInt("theme",R.drawable.backgroundblack);

        homelayout.setBackgroundResource(s);
        play.setBackgroundResource(s);
        endless.setBackgroundResource(s);

    super.onStart();
    }
}
