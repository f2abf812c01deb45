/*
 * Stand-in for Facebook Login's AccessToken: a sign-in service that can't be had here.
 * It holds the signed-in user's id and name, which CallbackManager takes from the login result.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    final String userId;
    final String name;

    AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
