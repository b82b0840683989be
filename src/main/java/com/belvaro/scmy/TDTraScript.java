/*
 * Exposes track to script in a WebView page. Properties arrive as JSON text and go to the shared
 * ThinkingData instance, which TDTracker.initThinkingDataSDK must have created first.
 */
package com.belvaro.scmy;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's bridge to ThinkingData (JS object tdsdk).
 */
public class TDTraScript {
    public TDTraScript(MainActivity activity) {
    }

    @JavascriptInterface
    public void track(String eventName, String properties) {
        try {
            TDTracker.getInstance().track(eventName, new JSONObject(properties));
        } catch (JSONException e) {
            // Malformed properties are only logged, and the event is dropped.
            Log.e("TDTraScript", "bad properties for " + eventName + ": " + properties);
        }
    }
}
