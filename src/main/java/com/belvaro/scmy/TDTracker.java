/*
 * Holds one ThinkingAnalyticsSDK instance, built by initThinkingDataSDK from a fixed app id and
 * receiver. getInstance and setLoginId use that instance, so init must run first.
 */
package com.belvaro.scmy;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * The game's ThinkingData analytics.
 */
public class TDTracker {
    private static final String TA_APP_ID = "s9game";
    private static final String TA_SERVER_URL = "https://receiver.example";
    private static ThinkingAnalyticsSDK instance;

    public static void initThinkingDataSDK(Context context) {
        instance = ThinkingAnalyticsSDK.sharedInstance(context, TA_APP_ID, TA_SERVER_URL);
    }

    public static ThinkingAnalyticsSDK getInstance() {
        return instance;
    }

    /**
     * Links later events to this id through the SDK's login.
     */
    public static void setLoginId(String loginId) {
        instance.login(loginId);
    }
}
