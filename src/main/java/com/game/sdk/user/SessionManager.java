package com.game.sdk.user;

import android.text.TextUtils;

/**
 * The logged-in user's token: logged in while it is set.
 */
public class SessionManager {
    private static String userToken;

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(userToken);
    }

    public static void clearSession() {
        userToken = null;
    }
}
