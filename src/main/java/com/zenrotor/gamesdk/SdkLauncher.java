/*
 * Records each SDK start. It adds one to a launch counter, stores the current app version code in
 * the sdk_launcher preferences, and stamps SdkConstants.lastTime. Utils must already be
 * initialized, as HuoApplication.onCreate does.
 */
package com.zenrotor.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import app.sdk.constants.SdkConstants;

/**
 * Counts the SDK's starts and keeps the app's version code.
 */
public class SdkLauncher {
    private static final SdkLauncher instance = new SdkLauncher();

    public static SdkLauncher getInstance() {
        return instance;
    }

    public void start() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences("sdk_launcher", Context.MODE_PRIVATE);
        // Read, then write: the first start stores 1 (the default 0 plus 1), and apply writes
        // asynchronously.
        sp.edit().putInt(SdkConstants.openCountKey, sp.getInt(SdkConstants.openCountKey, 0) + 1)
                .putInt(SdkConstants.versionCodeKey, AppUtils.getAppVersionCode())
                .apply();
        SdkConstants.lastTime = System.currentTimeMillis();
    }
}
