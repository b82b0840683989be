/*
 * Hosts an SDK web page in a plain WebView loaded from the Intent's "url" extra, and exposes a
 * Bridge named ZenroTorSDK through which the page submits real-name data or logs out. Bridge calls
 * arrive off the UI thread, so each one posts its InnerSdkManager call to the UI thread. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, closing itself whenever
 * a SessionResetEvent is posted. Back walks the page history first and closes the screen only when
 * the Intent does not set forbid_back_close.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sdk.base.data.event.SessionResetEvent;

/**
 * The SDK's own pages (user center, real-name form) in a WebView, with the bridge ZenroTorSDK.
 */
public class FloatMenuWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "ZenroTorSDK");
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onSessionReset(SessionResetEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!getIntent().getBooleanExtra("forbid_back_close", false)) {
            finish();
        }
    }

    public class Bridge {
        /**
         * The real-name form's submission: {"status":2,"real_name":…,"id_card":…,"birthday":…}.
         */
        @JavascriptInterface
        public void submitAuth(final String json) {
            // JavascriptInterface methods run on a WebView thread, so the parse, the SDK call and
            // finish() are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InnerAuthInfo info = new Gson().fromJson(json, InnerAuthInfo.class);
                    InnerSdkManager.getInstance().submitAuthInfo(info, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            // The page closes only on a successful submit; an error answer leaves
                            // the form open for another try.
                            finish();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InnerSdkManager.getInstance().relogin();
                    // The page closes at once, without waiting for relogin's outcome.
                    finish();
                }
            });
        }
    }
}
