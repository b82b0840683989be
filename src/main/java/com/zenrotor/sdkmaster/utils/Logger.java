/*
 * Thin wrapper that sends error-level messages to Android's Log.e.
 */
package com.zenrotor.sdkmaster.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
