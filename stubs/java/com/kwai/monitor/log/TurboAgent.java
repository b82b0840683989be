/* Stand-in for Kuaishou TurboAgent (the attribution SDK is not served): logs each call under tag "TurboAgent". */
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs, where the real SDK reports these calls to its service.
 */
public class TurboAgent {
    private static void record(String event) {
        Log.i("TurboAgent", event);
    }

    public static void init(TurboConfig config) {
        record("init app_id=" + config.appId + " app_name=" + config.appName + " channel=" + config.channel
                + " oaid=" + config.oaidProxy.getOAID());
    }

    public static void onAppActive() {
        record("active");
    }

    public static void onPagePause(Context context) {
        record("pause");
    }

    public static void onPageResume(Context context) {
        record("resume");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role " + level);
    }

    public static void onPay(int amount) {
        record("pay " + amount);
    }
}
