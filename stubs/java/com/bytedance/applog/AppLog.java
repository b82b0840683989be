/* Stand-in for ByteDance AppLog (the attribution SDK is not served): logs each call under tag "AppLog". */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Each method only logs the call, where the real AppLog sends events to its service.
 */
public class AppLog {
    static void record(String event) {
        Log.i("AppLog", event);
    }

    public static void init(Context context, InitConfig config) {
        record("init app_id=" + config.appId + " channel=" + config.channel + " autoStart=" + config.autoStart);
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        record("user " + id);
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        record("header " + headerInfo);
    }
}
