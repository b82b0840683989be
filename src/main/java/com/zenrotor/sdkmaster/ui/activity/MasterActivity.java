/*
 * Builds each SDK screen in code on one vertical LinearLayout, chosen by the Intent action: the
 * pay action shows an order and a confirm button, the anti action shows a notice closed by its
 * button, and any other action shows the login form. Password, SMS and quick-play login each call
 * InnerSdkManager with a callback from loginCallback, which hands the answer to handleLoginUser
 * and closes the screen once that succeeds. Inputs and buttons are tagged with their own text, so
 * they can be found by it. Like the web page screen, it closes on SessionResetEvent.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.user.store.AccountStore;
import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sdk.base.data.event.SessionResetEvent;

/**
 * The SDK's screens, by action: login (com.xdw.hs.login), pay (com.xdw.hs.pay) and
 * anti-addiction (com.xdw.hs.anti).
 */
public class MasterActivity extends Activity {
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the static DdmSDK.screenOrientation at creation, so the screen follows
        // whatever the game set there before opening it.
        setRequestedOrientation(DdmSDK.screenOrientation);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        EventBus.getDefault().register(this);
        String action = getIntent().getAction();
        if ("com.xdw.hs.pay".equals(action)) {
            showPay();
        } else if ("com.xdw.hs.anti".equals(action)) {
            text("您已进入防沉迷限制时段，请合理安排游戏时间，注意休息。");
            button("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // A missing or unknown action, null included, falls through to the login form.
            showLogin();
        }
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

    private TextView text(String s) {
        TextView view = new TextView(this);
        view.setText(s);
        layout.addView(view);
        return view;
    }

    private EditText input(String hint) {
        EditText view = new EditText(this);
        view.setHint(hint);
        // The hint doubles as the tag, so two inputs sharing a hint could not be told apart by
        // findViewWithTag.
        view.setTag(hint);
        layout.addView(view);
        return view;
    }

    private void button(String s, View.OnClickListener listener) {
        Button view = new Button(this);
        view.setText(s);
        view.setTag(s);
        view.setOnClickListener(listener);
        layout.addView(view);
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void showLogin() {
        final EditText account = input("账号");
        final EditText password = input("密码");
        // Index 0 is the saved name and index 1 the password; with nothing saved the result is
        // null and both fields start empty.
        String[] last = AccountStore.getInstance(this).getLastAccount();
        if (last != null) {
            account.setText(last[0]);
            password.setText(last[1]);
        }
        button("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString();
                String pwd = password.getText().toString();
                // The typed name and password also go to loginCallback, with an empty code, so
                // handleLoginUser gets what the user entered.
                InnerSdkManager.getInstance().login(new Mem(name, pwd), loginCallback(name, pwd, ""));
            }
        });
        final EditText phone = input("手机号");
        final EditText code = input("验证码");
        button("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mobile is needed to request a code, hence the null; success and error
                // each just show a toast.
                InnerSdkManager.getInstance().sendSms(new Sms(phone.getText().toString(), null), new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        toast("验证码已发送");
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        toast(msg);
                    }
                });
            }
        });
        button("验证码登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sms sms = new Sms(phone.getText().toString(), code.getText().toString());
                // For SMS login the mobile is passed as the name, the password is empty and the
                // typed code is passed on.
                InnerSdkManager.getInstance().loginBySms(sms, loginCallback(sms.mobile, "", sms.code));
            }
        });
        button("快速游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name tells loginCallback to take name, password and token from the
                // server's User, since quick play has nothing typed.
                InnerSdkManager.getInstance().requestReGone(loginCallback(null, null, null));
            }
        });
    }

    /**
     * A login answer goes to handleLoginUser with what the user gave (a quick account's own name,
     * password and token when name is null); the screen closes once that answers.
     */
    private BaseServerCallback<User> loginCallback(final String name, final String pwd, final String code) {
        return new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User user, String msg) {
                // Example: password login as "a" passes ("a", pwd, ""); quick play passes
                // (user.username, user.password, user.fast_login_token).
                InnerSdkManager.getInstance().handleLoginUser(name != null ? name : user.username,
                        name != null ? pwd : user.password, name != null ? code : user.fast_login_token,
                        user, new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                finish();
                            }
                        });
            }

            @Override
            protected void onError(int errorCode, String msg) {
                // A failed login shows the server's message and keeps the screen open.
                toast(msg);
            }
        };
    }

    private void showPay() {
        final PayPageResultBean data = (PayPageResultBean) getIntent().getSerializableExtra("data");
        final int cpId = getIntent().getIntExtra("cp_id", 0);
        // A nonzero cp_id means a coupon applies and the price extra replaces the order amount:
        // cp_id 5 with price 6.0 shows 6.0, while cp_id 0 shows data.getAmount().
        final float amount = cpId != 0 ? getIntent().getFloatExtra("price", 0f) : data.getAmount();
        text(getIntent().getStringExtra("product_name"));
        if (cpId != 0) {
            text("优惠券：" + getIntent().getStringExtra("title"));
        }
        text("支付金额：¥" + amount);
        button("确认支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id always comes from data, coupon or not; the shown amount and an
                // unpaid-order message go along.
                InnerSdkManager.getInstance().checkPayResult(MasterActivity.this, data.getOrder_id(), amount, "订单未支付");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only the login action reports back as a login error, code -1, passing on the logout
        // extra; pay and anti screens just close.
        if ("com.xdw.hs.login".equals(getIntent().getAction())) {
            InnerSdkManager.getInstance().notifyLoginError(
                    getIntent().getBooleanExtra("com.xdw.hs.logout", false), -1, "用户取消登录");
        }
        finish();
    }
}
