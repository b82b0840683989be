/*
 * Drives the game's role-report and pay calls through the page bridge of a fresh GameRun, against
 * the StandInServer, and checks the toasts, logs, screens and orders that result. Each test gets
 * its own GameRun from the constructor. login registers an account on the server before logging in
 * with it, and openPay chains login, a pay call and the MasterActivity that the call starts. Tests
 * that change server fields put the coupon id back in a finally block.
 */
package com.belvaro.scmy;

import static com.belvaro.scmy.GameRun.started;
import static com.belvaro.scmy.GameRun.text;
import static com.belvaro.scmy.GameRun.view;
import static com.belvaro.scmy.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Role-report JSON that StartTest also uses; roleReportReachesServer looks for this roleName
     * in the server's role_name field.
     */
    static final String ROLE = "{\"roleID\":\"r1\",\"roleName\":\"勇者\",\"serverName\":\"一服\","
            + "\"roleLevel\":12,\"serverid\":\"1\",\"event\":3}";
    /**
     * Order JSON with price 6; priceBeyondTwoDecimalsIsCut edits the exact text "price":6, so that
     * substring must stay as written.
     */
    private static final String PAY = "{\"productId\":\"gem60\",\"productName\":\"60钻石\",\"productDesc\":\"钻石\","
            + "\"price\":6,\"orderID\":\"cp-1\",\"extension\":\"x\",\"serverId\":\"1\",\"serverName\":\"一服\","
            + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":12,\"vip\":1}";
    private final GameRun run;

    public PayTest() throws Exception {
        run = new GameRun();
    }

    /**
     * The account must exist on the server before run.login, or the login has nothing to match.
     */
    private void login(String name) throws Exception {
        run.server.addAccount(name, "pw");
        run.login(name, "pw");
    }

    @Test
    public void roleReportReachesServer() throws Exception {
        login("role_user");
        run.page().submitGameData(ROLE);
        waitFor(() -> GameRun.logged("MainActivity", "上报成功"));
        // Checks only the last role the server recorded, which is the report just sent.
        assertTrue(run.server.roles.get(run.server.roles.size() - 1).contains("\"role_name\":\"勇者\""));
    }

    @Test
    public void roleReportRefusedByServerToasts() throws Exception {
        // No login happens first, so the server refuses the report and the refusal comes back as a
        // toast.
        run.page().submitGameData(ROLE);
        waitFor(() -> "提交失败：请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    private MasterActivity openPay(String name) throws Exception {
        login(name);
        run.page().pay(PAY);
        return started(MasterActivity.class);
    }

    /**
     * A reduce that keeps its second argument yields the last order in the map's iteration order;
     * get throws if the server holds no order.
     */
    private StandInServer.Order lastOrder() {
        return run.server.orders.values().stream().reduce((a, b) -> b).get();
    }

    @Test
    public void unpaidOrderEndsInPaymentError() throws Exception {
        MasterActivity screen = openPay("unpaid_user");
        assertTrue(text(screen).contains("60钻石"));
        assertTrue(text(screen).contains("支付金额：¥6.0"));
        view(screen, "确认支付").performClick();
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidOrderEndsInSuccess() throws Exception {
        MasterActivity screen = openPay("paid_user");
        // Marking the order paid on the server before confirming is what turns the result into
        // success rather than the unpaid toast.
        lastOrder().paid = true;
        view(screen, "确认支付").performClick();
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The AppLog stub's purchase line: type gift, name 60钻石, id gem60, count x1, the channel,
        // then amount 6 joined to currency ¥, then true.
        assertTrue(GameRun.logged("AppLog", "purchase gift 60钻石 gem60 x1 stand-in 6¥ true"));
    }

    @Test
    public void couponShowsItsTitleAndPrice() throws Exception {
        // With a coupon set, the screen shows its title and the coupon price 5.0 as the amount
        // instead of the order's 6.
        run.server.couponId = 7;
        run.server.couponTitle = "满6减1";
        run.server.couponPrice = 5f;
        try {
            MasterActivity screen = openPay("coupon_user");
            assertTrue(text(screen).contains("优惠券：满6减1"));
            assertTrue(text(screen).contains("支付金额：¥5.0"));
        } finally {
            run.server.couponId = 0;
        }
    }

    @Test
    public void priceBeyondTwoDecimalsIsCut() throws Exception {
        login("cents_user");
        run.page().pay(PAY.replace("\"price\":6,", "\"price\":6.129,"));
        started(MasterActivity.class);
        // 6.129 comes back as 6.12, so extra decimals are cut, not rounded up to 6.13.
        assertEquals(6.12f, lastOrder().amount, 0f);
        // Waits past the guard on back-to-back pays that payRefusals trips, so the second pay is
        // not refused.
        Thread.sleep(310);
        run.page().pay(PAY.replace("\"price\":6,", "\"price\":1.05,"));
        started(MasterActivity.class);
        assertEquals(1.05f, lastOrder().amount, 0f);
    }

    @Test
    public void payRefusals() throws Exception {
        // Not logged in yet, so this pay is refused with the login toast.
        run.page().pay(PAY);
        waitFor(() -> ShadowToast.showedToast("请先登录！"));
        Thread.sleep(310);
        login("refusal_user");
        // A CustomPayParam with nothing set carries no order id and is refused before any screen
        // opens.
        DdmSDK.getInstance().openPay(new CustomPayParam(), new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
            }
        });
        waitFor(() -> ShadowToast.showedToast("订单号不能为空！"));
        Thread.sleep(310);
        // Two pays with no pause between them trip the too-frequent guard.
        run.page().pay(PAY);
        run.page().pay(PAY);
        waitFor(() -> ShadowToast.showedToast("操作太频繁，请稍后再试！"));
    }
}
