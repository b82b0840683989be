/*
 * Checks the shell around the game page: the permission and exit dialogs, the update download and
 * install, the phone model handed to the page, error-log upload at the next start, install and
 * wake-up trace parameters, and the events the attribution, analytics and reward-video calls
 * produce. Most tests start a GameRun; some set fields on the StandInServer singleton or on the
 * ShareTrace stub first and put them back in finally so that later tests see the defaults. The
 * dialog helper polls for an alert by its exact message, and answerPermissions replies to the
 * runtime permission request made from utilcodex's own screen.
 */
package com.belvaro.scmy;

import static com.belvaro.scmy.GameRun.started;
import static com.belvaro.scmy.GameRun.view;
import static com.belvaro.scmy.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;

import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import cn.net.shoot.sharetracesdk.ShareTrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sdk.base.ui.common.state.LaunchStatus;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private static final String ROLE = "{\"roleID\":\"r9\",\"roleName\":\"勇者\",\"serverName\":\"一服\","
            + "\"roleLevel\":1,\"serverid\":\"1\",\"event\":2}";

    /**
     * Polls until the newest alert dialog carries exactly this message, then returns that dialog;
     * a dialog with any other text keeps it waiting.
     */
    private static AlertDialog dialog(String message) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the system's permission request, which utilcodex makes from a screen of its own. */
    private static void answerPermissions(int result) throws InterruptedException {
        Activity request = started(com.blankj.utilcode.util.UtilsTransActivity.class);
        String[] permissions = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        // One result per requested permission, all the same value, handed back with the request's
        // own code as the system would.
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, permissions, results);
    }

    @Test
    public void deniedPermissionsAskToExit() throws Exception {
        // The activity is built by hand here rather than through GameRun, so the permission flow
        // runs from MainActivity's own setup with the server already up.
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog("为了保证游戏运行，我们将获取以下手机权限\n1、读取电话状态，用于游戏在通话状态下的网络连接，以确保游戏的流畅性；\n2、读取或写入外部存储器功能，用于存取游戏本地数据（该权限如果无法获取，将导致游戏无法运行！）。")
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The first denial brings the exit question; the negative button declines to exit, which
        // asks for the permissions again.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        dialog("游戏须权限，您拒绝了，是否退出").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The second denial brings the same question, and this time the positive button exits, so
        // the activity finishes.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        dialog("游戏须权限，您拒绝了，是否退出").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void backKeyAsksToExit() throws Exception {
        GameRun run = new GameRun();
        run.activity.onBackPressed();
        dialog("确定要退出游戏吗？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(run.activity::isFinishing);
    }

    @Test
    public void phoneModelReachesPage() throws Exception {
        GameRun run = new GameRun();
        run.page().phoneModel();
        // phoneModel evaluates one call into the page's login layer with Build.MODEL inside single
        // quotes.
        assertEquals("javascript:LoginServerLayer.prototype.getPhoneModel('" + Build.MODEL + "')",
                run.web().getLastEvaluatedJavascript());
    }

    /** Starts the game with an update announced: its dialog. */
    private static AlertDialog updateDialog() throws Exception {
        // StandInServer.start hands back the server, so this sets the update notes the launch
        // announces; they are cleared in finally even if the dialog never shows.
        StandInServer.start().update = "修复了一些问题";
        try {
            GameRun.launch();
            return dialog("修复了一些问题");
        } finally {
            StandInServer.start().update = null;
        }
    }

    @Test
    public void updateDownloadsThenInstalls() throws Exception {
        // The expected download target under the app's external files; the test expects 4096 bytes
        // there once the install intent starts.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("updateAPK"), "app_sdjtest.apk");
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The install intent comes only after the download completes, so the test polls for it
        // instead of reading it at once.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(4096, apk.length());
    }

    @Test
    public void failedUpdateDownloadToasts() throws Exception {
        AlertDialog dialog = updateDialog();
        // The server is stopped after the dialog is already up, so the download fails; it is
        // restarted in finally for the tests that follow.
        StandInServer.stop();
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> "更新失败，下次更新".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void errorLogIsUploadedAtNextProcessStart() throws Exception {
        GameRun run = new GameRun();
        run.page().login();
        // Backing out of the login screen cancels the login, which records this line in the error
        // log.
        started(MasterActivity.class).onBackPressed();
        String line = "login:code=-1msg=用户取消登录";
        waitFor(() -> LaunchStatus.getInstance().getErrorLog().contains(line));
        // A second GameRun acts as the next process start: it uploads the logged line to the
        // server, and the local log ends up empty.
        new GameRun();
        waitFor(() -> run.server.errorLogs.contains(line));
        waitFor(() -> LaunchStatus.getInstance().getErrorLog().isEmpty());
    }

    @Test
    public void installTraceUidSavesAccountForLogin() throws Exception {
        StandInServer.Account traced = StandInServer.start().addAccount("traced_user", "tpw");
        // The ShareTrace stub hands these parameters to the app's install listener; a uid equal to
        // the account's memId leads the login screen to be filled with that account's name and
        // password.
        ShareTrace.installParams = "uid=" + traced.memId;
        try {
            GameRun run = new GameRun();
            run.page().login();
            MasterActivity screen = started(MasterActivity.class);
            assertEquals("traced_user", ((EditText) view(screen, "账号")).getText().toString());
            assertEquals("tpw", ((EditText) view(screen, "密码")).getText().toString());
        } finally {
            // installParams is static, so it is emptied here to keep it out of other tests.
            ShareTrace.installParams = "";
        }
    }

    @Test
    public void installTraceDdmGoesWithRolesAndWakeUpIsHandedOn() throws Exception {
        ShareTrace.installParams = "ddm=promo42";
        try {
            GameRun run = new GameRun();
            run.server.addAccount("ddm_user", "pw");
            run.login("ddm_user", "pw");
            run.page().submitGameData(ROLE);
            // The ddm value from the install trace goes out with the role report.
            waitFor(() -> run.server.roles.stream().anyMatch(r -> r.contains("\"ddm\":\"promo42\"")));
            // The wake-up intent's query, ddm=wake, goes through the stub's wake-up trace and is
            // logged under ZenroTor_Trace.
            run.activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("s9game://open?ddm=wake")));
            assertTrue(GameRun.logged("ZenroTor_Trace", "ddm=wake"));
        } finally {
            ShareTrace.installParams = "";
        }
    }

    @Test
    public void attributionAndAnalyticsGetTheirEvents() throws Exception {
        GameRun run = new GameRun();
        DdmSDK.getInstance().initKuaiShouSDK(run.activity, "200001", "S9Game", "andsdk");
        StandInServer.Account account = run.server.addAccount("ads_user", "pw");
        run.login("ads_user", "pw");
        run.page().submitGameData(ROLE);
        ((TDTraScript) run.web().getJavascriptInterface("tdsdk")).track("level_up", "{\"level\":3}");
        // The server keeps this report as event, user and amount, with 0f written as 0.0.
        InnerSdkManager.getInstance().reportTtEvent("active", "ads_user", "", 0f);
        waitFor(() -> GameRun.logged("TurboAgent", "create_role 勇者"));
        waitFor(() -> run.server.ttReports.contains("active ads_user 0.0"));
        // The stub SDKs log each call, so every assertion below checks one call the app made, with
        // its arguments.
        assertTrue(GameRun.logged("AppLog", "init app_id=100001 channel=andsdk autoStart=true"));
        assertTrue(GameRun.logged("AppLog", "register andsdk true"));
        assertTrue(GameRun.logged("TurboAgent", "init app_id=200001 app_name=S9Game channel=andsdk"));
        assertTrue(GameRun.logged("TurboAgent", "register"));
        assertTrue(GameRun.logged("ThinkingData", "init s9game"));
        assertTrue(GameRun.logged("ThinkingData", "s9game login " + account.memId));
        assertTrue(GameRun.logged("ThinkingData", "s9game track level_up {\"level\":3}"));
    }

    @Test
    public void rewardVideoOpensAdWithExtra() throws Exception {
        new GameRun();
        // The video parameter's text has to reach the ad screen as its extra named extra.
        InnerSdkManager.getInstance().openRewardVideo(new PangolinSDKVideo("gold=10"));
        assertEquals("gold=10", started(CsjRewardVideoActivity.class).getIntent().getStringExtra("extra"));
    }
}
