package com.belvaro.scmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gzyl.gfrjx.R;
import com.game.sdk.user.SessionManager;
import com.tencent.smtt.sdk.WebView;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdk.base.ui.common.state.LaunchStatus;
import standin.StandInServer;

/** The app as Android starts it, against the stand-in server, with what a test needs to drive it. */
public class GameRun {
    public final StandInServer server;
    public final MainActivity activity;

    public GameRun() throws Exception {
        server = StandInServer.start();
        activity = launch();
        waitFor(() -> activity.initOk);
        Thread.sleep(310); // the SDK lets a login or pay through 300 ms after the one before
    }

    /** What a new process starts with: no launch yet, no init under way (an update leaves one) or done, no session. */
    private static void newProcess() throws ReflectiveOperationException {
        SessionManager.clearSession();
        Field launched = LaunchStatus.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(LaunchStatus.getInstance(), false);
        for (String name : new String[] {"initializing", "sdkReady"}) {
            Field field = InnerSdkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(InnerSdkManager.getInstance(), false);
        }
    }

    /** The launcher started with the permissions granted, as a user grants them. */
    public static MainActivity launch() throws ReflectiveOperationException {
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public ShadowWebView web() {
        return web(activity);
    }

    public static ShadowWebView web(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.web_view);
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The next screen that the app starts, created as Android would. */
    public static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public JavaScript page() {
        return (JavaScript) web().getJavascriptInterface("S9SDK");
    }

    /** The JS bridge of an SDK page, as the page calls it. */
    public static FloatMenuWebActivity.Bridge bridge(FloatMenuWebActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return (FloatMenuWebActivity.Bridge) shadowOf((android.webkit.WebView) content.getChildAt(0))
                .getJavascriptInterface("ZenroTorSDK");
    }

    public static View view(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** All the text that a screen shows. */
    public static String text(Activity activity) {
        return shadowOf(activity.getWindow().getDecorView()).innerText();
    }

    public static void type(Activity activity, String tag, String text) {
        ((EditText) view(activity, tag)).setText(text);
    }

    /** Logs in through the login screen that S9SDK.login() opens, and waits until the screen closes. */
    public MasterActivity login(String name, String password) throws InterruptedException {
        page().login();
        MasterActivity screen = started(MasterActivity.class);
        type(screen, "账号", name);
        type(screen, "密码", password);
        view(screen, "登录").performClick();
        waitFor(screen::isFinishing);
        return screen;
    }
}
