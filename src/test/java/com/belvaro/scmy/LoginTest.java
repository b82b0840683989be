/*
 * Robolectric tests that drive the game's login through the SDK screens against a test server,
 * each starting a fresh app run in its constructor. They cover password, SMS and quick-play login,
 * wrong passwords, back presses, real-name and restricted accounts, user-center logout, session
 * reset, sub-account switching and the repeat-tap guard. assertLoggedIn counts a login as done
 * once the page's loginNotifierS9SDK script has run with the member id and the tool bar is on
 * screen.
 */
package com.belvaro.scmy;

import static com.belvaro.scmy.GameRun.started;
import static com.belvaro.scmy.GameRun.type;
import static com.belvaro.scmy.GameRun.view;
import static com.belvaro.scmy.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final GameRun run;

    /**
     * A new GameRun per test gives each test its own server, launched activity and reset SDK
     * state.
     */
    public LoginTest() throws Exception {
        run = new GameRun();
    }

    private void assertLoggedIn(String memId) throws InterruptedException {
        // The expected call text holds the member id followed by the literal '19'.
        waitFor(() -> run.web().getLastEvaluatedJavascript() != null
                && run.web().getLastEvaluatedJavascript().contains("loginNotifierS9SDK('" + memId + "','19')"));
        waitFor(() -> view(run.activity, "toolbar") != null);
    }

    @Test
    public void loginByPasswordShowsToolBarWithDots() throws Exception {
        StandInServer.Account account = run.server.addAccount("pwd_user", "secret");
        // Two unread messages should turn on the message dot, while the coupon dot stays GONE.
        account.unread = 2;
        MasterActivity screen = run.login("pwd_user", "secret");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertLoggedIn(account.memId);
        waitFor(() -> view(run.activity, "msg_dot").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(run.activity, "coupon_dot").getVisibility());
    }

    @Test
    public void loginBySmsCode() throws Exception {
        run.page().login();
        MasterActivity screen = started(MasterActivity.class);
        type(screen, "手机号", "13800000001");
        view(screen, "获取验证码").performClick();
        // The code is read back from the server's record of sent codes, as a user would read the
        // SMS.
        waitFor(() -> run.server.smsCodes.containsKey("13800000001"));
        type(screen, "验证码", run.server.smsCodes.get("13800000001"));
        view(screen, "验证码登录").performClick();
        waitFor(screen::isFinishing);
        assertLoggedIn(run.server.accounts.get("13800000001").memId);
    }

    @Test
    public void quickAccountIsSavedAndFilledInNextTime() throws Exception {
        run.page().login();
        MasterActivity screen = started(MasterActivity.class);
        view(screen, "快速游戏").performClick();
        waitFor(screen::isFinishing);
        // reduce((a, b) -> b) takes the last account, which relies on the server's map keeping
        // insertion order.
        StandInServer.Account made = run.server.accounts.values().stream().reduce((a, b) -> b).get();
        assertLoggedIn(made.memId);
        run.page().login();
        MasterActivity next = started(MasterActivity.class);
        // The next login screen prefills the quick account's name from AccountStore.
        assertEquals(made.username, ((android.widget.EditText) view(next, "账号")).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        run.server.addAccount("wrong_user", "right");
        run.page().login();
        MasterActivity screen = started(MasterActivity.class);
        type(screen, "账号", "wrong_user");
        type(screen, "密码", "bad");
        view(screen, "登录").performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backOnLoginScreenReachesLoginError() throws Exception {
        run.page().login();
        MasterActivity screen = started(MasterActivity.class);
        screen.onBackPressed();
        // Back on the login screen reaches the game as code -1, logged under MainActivity.
        waitFor(() -> GameRun.logged("MainActivity", "登录失败 code=-1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unverifiedAccountCompletesAfterRealNamePage() throws Exception {
        StandInServer.Account account = run.server.addAccount("new_user", "pw");
        account.verified = false;
        run.login("new_user", "pw");
        FloatMenuWebActivity page = started(FloatMenuWebActivity.class);
        // An unverified account opens the real-name page at the server's auth URL before the login
        // finishes.
        assertEquals(StandInServer.BASE + "auth", page.getIntent().getStringExtra("url"));
        // Submitting through the bridge, as the page would, completes the pending login.
        GameRun.bridge(page).submitAuth("{\"status\":2,\"real_name\":\"张三\"}");
        assertLoggedIn(account.memId);
    }

    @Test
    public void loginAnswerWithoutIdShowsFailure() throws Exception {
        // A login answer with no member id must end in the failure toast instead of a
        // notification.
        run.server.addAccount("no_id_user", "pw").memId = null;
        run.login("no_id_user", "pw");
        waitFor(() -> "登录失败，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void restrictedAccountGetsAntiScreen() throws Exception {
        // A restricted account leads to a second MasterActivity with the anti action, closed by
        // its one button.
        run.server.addAccount("kid", "pw").restricted = true;
        run.login("kid", "pw");
        MasterActivity anti = started(MasterActivity.class);
        assertEquals("com.xdw.hs.anti", anti.getIntent().getAction());
        view(anti, "我知道了").performClick();
        assertTrue(anti.isFinishing());
    }

    private FloatMenuWebActivity openUserCenter(String name) throws Exception {
        run.server.addAccount(name, "pw");
        run.login(name, "pw");
        waitFor(() -> view(run.activity, "toolbar") != null);
        view(run.activity, "S9").performClick();
        view(run.activity, "用户中心").performClick();
        FloatMenuWebActivity page = started(FloatMenuWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").startsWith(StandInServer.BASE + "float"));
        return page;
    }

    @Test
    public void logoutFromUserCenterReloadsGame() throws Exception {
        FloatMenuWebActivity page = openUserCenter("center_user");
        // The reload count is taken before logout so exactly one game reload can be checked.
        int reloads = run.web().getReloadInvocations();
        GameRun.bridge(page).logout();
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reloads + 1, run.web().getReloadInvocations());
        assertNull(view(run.activity, "toolbar"));
        // Logout also logs an app-end tracking event and reopens the login screen.
        assertTrue(GameRun.logged("ThinkingData", "track ta_app_end"));
        assertEquals("com.xdw.hs.login", started(MasterActivity.class).getIntent().getAction());
    }

    @Test
    public void expiredSessionGivesLogoutError() throws Exception {
        FloatMenuWebActivity page = openUserCenter("expired_user");
        // With the server's sessions cleared, logout fails and must show the failure toast.
        run.server.sessions.clear();
        GameRun.bridge(page).logout();
        waitFor(() -> "退出失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetSessionClosesSdkPages() throws Exception {
        FloatMenuWebActivity page = openUserCenter("reset_user");
        // Resetting the session must close the open page and still show the logout success toast.
        InnerSdkManager.getInstance().resetSession();
        waitFor(page::isFinishing);
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectAccountSwitchesSubAccount() throws Exception {
        run.server.addAccount("main_user", "pw");
        run.login("main_user", "pw");
        InnerSdkManager.getInstance().selectAccountLogin("sub_7", "token_7", new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
            }
        });
        // Success is judged from the page notification carrying the sub-account's id, not from the
        // empty callback.
        assertLoggedIn("sub_7");
    }

    @Test
    public void secondLoginTapWithin300msIsRefused() throws Exception {
        // GameRun has already waited past the 300 ms window, so only the second, immediate call is
        // refused.
        run.page().login();
        run.page().login();
        waitFor(() -> ShadowToast.showedToast("操作太频繁，请稍后再试！"));
    }

    @Test
    public void pageInitOpensLoginWhenReady() throws Exception {
        // Calling init again once the SDK is ready opens the login screen.
        run.page().init();
        assertEquals("com.xdw.hs.login", started(MasterActivity.class).getIntent().getAction());
    }
}
