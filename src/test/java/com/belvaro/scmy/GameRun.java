package com.belvaro.scmy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gzyl.gfrjx.R;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The app as Android starts it, against the stand-in server, with what a test needs to drive it. */
public class GameRun {
    public final StandInServer server;
    public final MainActivity activity;

    public GameRun() throws Exception {
        server = StandInServer.start();
        activity = launch();
        waitFor(() -> activity.initOk);
    }

    /** The launcher started with the permissions granted, as a user grants them. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public ShadowWebView web() {
        WebView webView = activity.findViewById(R.id.web_view);
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The SDK screen that the app started last, created as Android would. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
