/* Stand-in for ThinkingData's analytics SDK (not served): logs each call under tag "ThinkingData". */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private final String appId;

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        // Only logs and makes a new instance; the real SDK sends events to serverUrl.
        Log.i("ThinkingData", "init " + appId + " " + serverUrl);
        return new ThinkingAnalyticsSDK(appId);
    }

    public void login(String loginId) {
        Log.i("ThinkingData", appId + " login " + loginId);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingData", appId + " track " + eventName + " " + properties);
    }
}
