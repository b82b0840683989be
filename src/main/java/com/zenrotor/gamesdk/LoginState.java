/*
 * Two process-wide login flags, shared as plain statics without synchronization.
 */
package com.zenrotor.gamesdk;

public class LoginState {
    public static boolean loginInProgress;
    public static boolean loggedIn;
}
