/* Stand-in for ByteDance AppLog's game events (the attribution SDK is not served): logs them under tag "AppLog". */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.record("purchase " + type + " " + name + " " + id + " x" + num + " " + channel + " "
                + amount + currency + " " + success);
    }
}
