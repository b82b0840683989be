/*
 * Starts the game under Robolectric and checks start-up: the page URL and bridges, a toast and
 * retry when the server is down, a single init when the server asks for a restart, role reports
 * with the toolbar off, and a missing config file. GameRun.launch and the static StandInServer let
 * a test bring the server up or down before the activity starts, and fields changed on the server
 * or on InnerSdkManager are put back in finally.
 */
package com.belvaro.scmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The start command: launches the game as a player would and prints what the player gets. */
    @Test
    public void start() throws Exception {
        // Printed first so a run shows what a player would get even when an assertion below fails.
        GameRun run = new GameRun();
        System.out.println("WebView loaded: " + run.web().getLastLoadedUrl());
        System.out.println("S9SDK bridge: " + run.web().getJavascriptInterface("S9SDK"));
        System.out.println("SDK init done: " + run.activity.initOk);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + ", dialog: "
                + (ShadowAlertDialog.getLatestAlertDialog() == null ? "none" : "shown"));
        assertEquals("http://127.0.0.1:18321/game/index.html", run.web().getLastLoadedUrl());
        assertTrue(run.web().getJavascriptInterface("S9SDK") instanceof JavaScript);
        assertNotNull(run.web().getJavascriptInterface("tdsdk"));
    }

    @Test
    public void serverDownGivesInitErrorToastThenRetries() throws Exception {
        // Starting and then stopping leaves the server down at launch, which makes init fail.
        StandInServer.start();
        StandInServer.stop();
        try {
            MainActivity activity = GameRun.launch();
            GameRun.waitFor(() -> "初始化失败，请检查网络设置或重启！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.initOk);
            JavaScript page = (JavaScript) GameRun.web(activity).getJavascriptInterface("S9SDK");
            // A login before init has finished is refused with a toast instead of being opened.
            page.login();
            assertTrue(ShadowToast.showedToast("初始化尚未完成，请稍后再试！"));
            // init is retried while the server is still down; the server is brought up afterwards,
            // so the retry succeeds and the WebView is reloaded exactly once.
            page.init();
            StandInServer.start();
            GameRun.waitFor(() -> activity.initOk);
            assertEquals(1, GameRun.web(activity).getReloadInvocations());
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void restartAskedAtFirstStartInitsOnce() throws Exception {
        // Toggle value 2 makes the server ask for a restart at first start; the loop below gives
        // the main looper and other threads about 300 ms, after which the init success line must
        // appear only once.
        StandInServer.start().toggle = 2;
        try {
            new GameRun();
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertEquals(1, ShadowLog.getLogsForTag("MainActivity").stream()
                    .filter(log -> log.msg.startsWith("初始化成功了")).count());
        } finally {
            StandInServer.start().toggle = 1;
        }
    }

    @Test
    public void initWithToolBarOffStillLetsRoleReportsThrough() throws Exception {
        StandInServer.start();
        // Init runs with the toolbar off, and the role report must still reach the server, which
        // refuses it because nobody is logged in.
        InnerSdkManager.getInstance().setToolbarEnabled(false);
        try {
            MainActivity activity = GameRun.launch();
            GameRun.waitFor(() -> activity.initOk);
            ((JavaScript) GameRun.web(activity).getJavascriptInterface("S9SDK")).submitGameData(PayTest.ROLE);
            GameRun.waitFor(() -> "提交失败：请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            InnerSdkManager.getInstance().setToolbarEnabled(true);
        }
    }

    @Test
    public void missingConfigFile() throws Exception {
        // A properties file that is not there gives null and a toast rather than an exception.
        assertNull(AppUtils.getSDKInfo(RuntimeEnvironment.getApplication(), "Missing.properties"));
        assertEquals("配置文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
