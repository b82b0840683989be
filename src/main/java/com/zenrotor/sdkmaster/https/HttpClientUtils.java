/*
 * Builds form POST calls against the configured base_url through one shared OkHttpClient and
 * returns them unstarted, so callers choose between execute and enqueue. getAntiStatus is one such
 * caller: it checks a player's anti-addiction state and opens InnerSdkManager's anti-addiction
 * screen when the server answers 1.
 */
package com.zenrotor.sdkmaster.https;

import android.app.Activity;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import app.sdk.constants.SdkConstants;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientUtils {
    private static final HttpClientUtils instance = new HttpClientUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientUtils getInstance() {
        return instance;
    }

    /**
     * A form POST to base_url + path.
     */
    public Call post(String path, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are sent as empty strings, so FormBody never gets a null.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // The URL is built by plain concatenation, so base_url needs its own trailing slash for
        // paths such as "anti".
        Request request = new Request.Builder()
                .url(SdkConstants.nativeConstant.base_url + path)
                .post(form.build())
                .build();
        return client.newCall(request);
    }

    /**
     * Asks the server whether the player is held by anti-addiction; a restricted player gets the
     * anti-addiction screen.
     */
    public void getAntiStatus(final String uuid, final Activity activity) {
        NetworkApi.getInstance().anti(uuid).enqueue(new BaseServerCallback<Integer>() {
            @Override
            public void onSuccess(Integer restricted, String msg) {
                // Null-safe unboxing. Any other value, or an error reply, does nothing beyond the
                // default logging.
                if (restricted != null && restricted == 1) {
                    InnerSdkManager.getInstance().openAntiActivity(activity, uuid);
                }
            }
        });
    }
}
