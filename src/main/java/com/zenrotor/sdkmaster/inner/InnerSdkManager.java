/*
 * Keeps one shared instance that drives a game SDK session through initialisation, login with an
 * optional real-name step, role upload, payment, logout, a self-update download and a floating
 * toolbar, while forwarding events to the AppLog and TurboAgent analytics libraries. initSdk has
 * to run first, because it stores the host activity and init listener that almost every other
 * method dereferences. Initialisation then runs native init, a startup request and possibly a
 * forced update, and only then marks the SDK ready. Server calls go through NetworkApi with
 * callbacks, and each result reaches the host's listeners through a post to the main looper. State
 * such as the current user, readiness flags and analytics switches lives in instance fields that
 * these steps share.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.game.sdk.SdkNativeApi;
import com.game.sdk.so.NativeInitListener;
import com.game.sdk.so.SdkNative;
import com.game.sdk.user.SessionManager;
import com.game.sdk.user.store.AccountStore;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.LoginState;
import com.zenrotor.gamesdk.SdkLauncher;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PangolinSDKVideo;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.UpInfo;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;
import com.zenrotor.sdkmaster.ui.view.ToolBar;
import com.zenrotor.sdkmaster.utils.BLBLManagerHolder;
import com.zenrotor.sdkmaster.utils.DialogSDKUpdateUtil;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import app.sdk.constants.SdkConstants;
import sdk.base.data.event.EventReporter;
import sdk.base.data.event.SessionResetEvent;
import sdk.base.ui.common.SdkDialogHelper;
import sdk.base.ui.common.state.LaunchStatus;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the toolbar's user-centre listener, so a tap on the floating toolbar's user-centre
 * entry calls onUserCenter on this instance.
 */
public class InnerSdkManager implements ToolBar.OnToolBarUserCenterListener {
    //下载/更新
    public static final int MSG_DOWNLOAD_FAIL = 1004;
    public static final int MSG_DOWNLOAD_SIZE = 1005;
    public static final int MSG_UPDATE_MESSAGE = 1006;
    /**
     * The download and openUpdateApk both build the APK path from these two constants under the
     * app's external files directory, so changing either one changes both the write and the
     * install path.
     */
    private static final String UPDATE_DIR = "updateAPK";
    private static final String UPDATE_APK_NAME = "app_sdjtest.apk";
    private static boolean sdkEnabled;
    /**
     * Copied from the startup response's hb_time each time requestStartUp succeeds with data.
     */
    public static int hbTime;
    /**
     * Holds the time of the last pay attempt for startPay's 300 ms repeat-tap window.
     */
    private static long lastPayTime = 0L;
    private static boolean payInProgress = false;
    /**
     * At most one toolbar is kept; showToolBar recycles the old one before it creates a new one.
     */
    private ToolBar toolBar;
    /**
     * Set by handleLoginUser. refreshToolBarTips, selectAccountLogin, finishLogin, fetchMemLogin
     * and the AppLog branch of notifyPaymentSuccess all read its fields, so they need a completed
     * login first.
     */
    private User user;
    
    /**
     * Rebuilds the toolbar from scratch, registers this manager for user-centre taps and then
     * refreshes both badge dots. Nothing happens while no activity has been stored.
     */
    public void showToolBar() {
        if (activity != null) {
            if (toolBar != null) {
                toolBar.recycle();
                toolBar = null;
            }
            toolBar = new ToolBar(activity, TOOLBAR_TYPE);
            toolBar.setOnToolBarUserCenterListener(this);
            toolBar.show();
            refreshToolBarTips();
        }
    }

    //打开登录页面
    private static long lastClickTime=0L;
    /**
     * Does nothing while toolbarEnabled is false. Before initialisation finishes it only shows a
     * toast. Otherwise it posts the launch to the main thread so the throttle and the start happen
     * there.
     */
    public void openLoginPage() {
        if(!toolbarEnabled) {
            return;
        }
        if (initDone) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    //点击登录时，避免快速重复点击
                    if(System.currentTimeMillis() - lastClickTime > 300) {
                        lastClickTime = System.currentTimeMillis();
                    }else {
                        lastClickTime = System.currentTimeMillis();
                        Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent = new Intent(activity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    // false tells the login screen that this is a plain login, not the post-logout
                    // login that notifyLogoutSuccess and notifyLogoutError's counterpart start
                    // with true.
                    intent.putExtra("com.xdw.hs.logout", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // If the host activity was itself started with the login action, the method
                    // returns without starting another login screen on top of it.
                    if(null != activity.getIntent()){
                        if("com.xdw.hs.login".equals(activity.getIntent().getAction())){
                            return;
                        }
                    }

                    activity.startActivity(intent);
                }
            });
        } else {
            Toast.makeText(getContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Runs two requests in a chain: the unread-message count first, then the unclaimed-coupon
     * count, and each one switches one badge dot. It reads user.uuid, so it must run after login.
     */
    public void refreshToolBarTips() {
        final String uuid = user.uuid;
        getInstance().queryUnread(uuid, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (toolBar != null) {
                    // The server's msg string must be a decimal count. Any value above zero turns
                    // the dot on, and zero or a negative value turns it off.
                    int count = Integer.parseInt(msg);
                    if (count > 0) {
                        toolBar.setWSIMTips(true);
                    } else {
                        toolBar.setWSIMTips(false);
                    }
                }

                //未读消息查询完成后再查询未领取的券
                getInstance().queryUncoupon(uuid, new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        if (toolBar != null) {
                            int count = Integer.parseInt(msg);
                            if (count > 0) {
                                toolBar.setCpTips(true);
                            } else {
                                toolBar.setCpTips(false);
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {}
                });

            }

            @Override
            protected void onError(int code, String msg) {}
        });
    }


    /**
     * Holds the user name that handleLoginUser passes to setChannelCode at each password login.
     */
    public String getChannelCode() {
        return this.channelCode;
    }
    private OnLogoutListener logoutListener;
    /**
     * Only fires when submitRoleInfo has stored a callback, and the call is posted so the game
     * receives it on the main thread.
     */
    public void notifyRoleSubmitSuccess() {
        if (roleCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleCallback.submitSuccess();
                }
            });
        }
    }

		public static final int TOOLBAR_TYPE = 1;
    /**
     * Logout modes for performLogout. RELOGIN goes through the server and then reopens the login
     * screen; EXIT only clears the local session.
     */
    public static final int LOGOUT_RELOGIN = 2;
    public static final int LOGOUT_EXIT = 3;
		public static final int MSG_SHOW_UPDATE = 1001;
    private  String updateMessage;
		public static final int MSG_DOWNLOAD_PROGRESS = 1002;
    
		public static final int MSG_DOWNLOAD_SUCCESS = 1003;
    String channelCode;
		/**
		 * Filled from the startup response's update content. The update dialog falls back to a
		 * default text when this is empty.
		 */
		String updateContent;
    /**
     * Clears the pending-login flag. performLogout also calls it before every logout.
     */
    public void onLogoutCancel() {
        System.out.println("ddm_huosu_sdk 用户取消登录");
        loginPending = false;
    }

    /**
     * Needs a ready SDK. It records a logout event, clears the global in-progress login flag and
     * then does a server logout whose success reopens the login screen.
     */
    public void relogin() {
        if(!checkInitialized(true)) {
            return;
        }
        EventReporter.getInstance().record(EventReporter.EVENT_LOGOUT, null);

        LoginState.loginInProgress = false;
        performLogout(LOGOUT_RELOGIN);
    }
    private OnPaymentListener paymentListener;

    private String ddmParam;
    private int displayWidth;
    private int displayHeight;
    /**
     * Always starts native init with checkedStart false. requestStartUp may later restart it once
     * with true.
     */
    public void startSdkInit() {
        SdkLauncher.getInstance().start();
        initSdkNative(false);
    }
    /**
     * Set only by initAppLog after AppLog.init has run, and every AppLog call below checks it
     * first.
     */
    private boolean appLogEnabled;

    /**
     * The host forwards its lifecycle here. Each analytics library is called only if its own init
     * method has run.
     */
    public void onPause() {
        if (appLogEnabled) {
            AppLog.onPause(activity);
        }
        if(turboEnabled) {
            TurboAgent.onPagePause(activity);
        }
    }

    public void onResume() {
        // Collapses an expanded toolbar whenever the host returns to the foreground.
        if (toolBar != null) {
            toolBar.collapse();
        }
        if (appLogEnabled) {
            AppLog.onResume(activity);
        }
        if(turboEnabled) {
            TurboAgent.onPageResume(activity);
        }
    }
    private String uid;
    private FloatInfo floatInfo;
    private String memId;

    @Override
    public void onUserCenter() {

        Log.e("ZZZ","inner-----点击用户中心！！！");

        String floatApi = NetworkApi.getInstance().getFloatApi();
        Intent intent= new Intent(activity, FloatMenuWebActivity.class);
        intent.putExtra("url", floatApi);
        intent.putExtra("forbid_back_close", true);
        activity.startActivity(intent);
    }
    private boolean turboEnabled;

    /**
     * Drops every pending uiHandler message and delayed runnable (download progress, the delayed
     * toolbar, the anti-addiction launch), tears down the toolbar and dialogs, and then ends the
     * whole process. No code runs after System.exit.
     */
    public void recycle() {
        uiHandler.removeCallbacksAndMessages(null);
        clearToolBar();
        SdkDialogHelper.release();

        //退出sdk时候,kill掉process
        System.exit(0);
    }
    private String sdkVersion = "1.0.7";
    /**
     * Always posts, even when the caller is already on the main thread, so the runnable runs after
     * the current message and never inline.
     */
    public void runMainThread(Runnable runnable){
        uiHandler.post(runnable);
    }
    public void ping() {
        runMainThread(new Runnable() {
            @Override public void run() {
            }
        });
    }
		private boolean loginPending = false;
    /**
     * Posted so the steps run in order on the main thread: a relogin (which needs sdkReady),
     * toolbar removal, and then a SessionResetEvent for any EventBus subscribers.
     */
    public void resetSession() {
        //恢复初始状态
        runMainThread(new Runnable() {
            @Override
            public void run() {
                relogin();
                clearToolBar();
                EventBus.getDefault().post(new SessionResetEvent());
            }
        });
    }
    private OnLoginListener loginListener;




    /**
     * Only does work while an activity is stored, so a toolbar that exists without an activity is
     * left alone.
     */
    public void clearToolBar() {
        if (activity != null) {
            if (toolBar != null) {
                toolBar.recycle();
                toolBar = null;
            }
        }
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, and that is when
     * the single manager is created.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

    private InnerSdkManager() {}

    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }



    /**
     * Stored by initSdk, initAppLog and configure. checkInitialized throws when it is still null.
     */
    private Activity activity;

    public OnInitSdkListener getInitListener() {
        return initListener;
    }

    private OnInitSdkListener initListener;

	
		private int loginType;

    public int getLoginType() {
        return this.loginType;
    }

    public String getUid() {
        return uid;
    }

	
		String credentials;

    /**
     * Returns the "userName,password" pair built by setCredentials, or the literal "user,pwd" when
     * nothing has been set or the stored value is empty.
     */
    public String getCredentials() {
        if(!TextUtils.isEmpty(credentials))
            return credentials;
        else
            return "user,pwd";
    }

    public Notice getNotice() {
        return notice;
    }

    private Notice notice;

    /**
     * Needs a stored activity and returns its application context.
     */
    public Context getContext() {
        return activity.getApplicationContext();
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    /**
     * Needs a ready SDK and a network connection. It parses the game's JSON into a RoleInfo,
     * stamps the online time, keeps the re-serialised JSON in SdkConstants.pendingData and uploads
     * it, and the upload result goes to the stored role callback.
     */
    public void uploadRoleInfo(String roleJson) {
        if(!checkInitialized(true)) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        RoleInfo role = null;
        Gson gson = new Gson();
        try {
            role = gson.fromJson(roleJson, RoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Online time is measured from successful init. Example: init succeeded at 1,000,000 ms
        // and the role is uploaded at 1,600,000 ms, so 600,000 ms is sent.
        role.setOnlineTime(System.currentTimeMillis() - sdkStartTime);
        SdkConstants.pendingData = gson.toJson(role);
        // A final copy so the anonymous callback below can read the parsed role.
        final RoleInfo finalRole = role;
        NetworkApi.getInstance().upRole(role).enqueue(new BaseServerCallback() {
            @Override public void onError(int code, String msg) {
                notifyRoleSubmitFail(msg);
            }

            @Override public void onSuccess(Object data, String msg) {

                notifyRoleSubmitSuccess();

                // Event code 2 is reported to TurboAgent as role creation and 3 as a level-up.
                // Other event codes report nothing to TurboAgent.
                if(turboEnabled) {
                    //渠道监测上报
                    if (finalRole.getEvent() == 2) {
                        TurboAgent.onGameCreateRole(finalRole.getRole_name());
                    } else if (finalRole.getEvent() == 3) {
                        TurboAgent.onGameUpgradeRole(finalRole.getRole_level());
                    }
                }

                Log.i("finalRole.getEvent()11",finalRole.getEvent()+"");
                if(BLBLManagerHolder.sInit){
                    Log.i("finalRole.getEvent()",finalRole.getEvent()+"");
                }

            }
        });
    }
		/**
		 * Defaults to true. When false, native init success skips the startup request and reports
		 * success at once, and openLoginPage becomes a no-op.
		 */
		boolean toolbarEnabled = true;

    public Activity getActivity() {
        return activity;
    }

    public String getDdmParam() {
        return ddmParam;
    }

    public FloatInfo getFloatInfo() {
        return floatInfo;
    }

    public String getUpdateContent() {
        return updateContent;
    }
		public String extraInfo = "";
    /**
     * Main-looper handler for the update flow. The download thread only sends codes here, and this
     * handler does all dialog and activity work on the main thread.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_UPDATE: {
                    // obj carries the download URL that requestStartUp put in the message. The
                    // download starts only when the user presses the dialog's download button.
                    final String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(updateContent)) {
                        updateMessage = updateContent;
                    } else {
                        updateMessage = "修复重要更新，维护游戏稳定！";
                    }
                    DialogSDKUpdateUtil.showDialog(activity, updateMessage, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            downloadApk(url);
                        }
                    });
                    break;
                }
                case MSG_DOWNLOAD_PROGRESS:
                    // The message carries no value. The current percentage is read from the
                    // downloadProgress field that the download thread writes.
                    DialogSDKUpdateUtil.setProgress(downloadProgress);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    // Dismisses the dialog first and then hands the saved file to the package
                    // installer.
                    openUpdateApk(activity);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(activity, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_DOWNLOAD_SIZE:
                    // The total size arrives in arg1 and is only stored and logged.
                    downloadSize = msg.arg1;
                    Logger.e("down", "all size:" + downloadSize);
                    break;
                case MSG_UPDATE_MESSAGE:
                    updateMessage = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };
		/**
		 * Clears the global in-progress login flag and records a failed login as
		 * "code=<code>msg=<msg>"; for example code 401 with msg "bad" gives "code=401msg=bad". It
		 * then tells the game's login listener, which must be set, on the main thread.
		 */
		public void notifyLoginError(final boolean isLogoutLogin, final int code, final String msg) {
        LoginState.loginInProgress = false;
        EventReporter.getInstance().recordResult(EventReporter.EVENT_LOGIN, false, new StringBuffer("code=").append(code).append("msg=").append(msg).toString());
        runMainThread(new Runnable() {
            @Override
            public void run() {
                loginListener.loginError(new LoginErrorMsg(code, msg));

                // After a logout-driven login fails, the login screen is opened again in logout
                // mode and the toolbar is removed.
                if (isLogoutLogin) {
                    Intent intent = new Intent(activity, MasterActivity.class);
                    intent.setAction("com.xdw.hs.login");
                    intent.putExtra("com.xdw.hs.logout", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    clearToolBar();
                }
            }
        });
    }




		/**
		 * Replaced on every submitRoleInfo, so only the most recent caller receives role upload
		 * results.
		 */
		private SubmitRoleInfoCallBack roleCallback;
    private int downloadProgress = 0;
		/**
		 * initializing blocks a second initSdk while one is running. Both notifyInitSuccess and
		 * notifyInitError clear it, so initSdk can be called again after either outcome.
		 */
		private boolean initializing = false;
		private boolean initDone = false;

	
		public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

	
    public void setCredentials(String userName, String password) {
        credentials = userName + "," + password;
    }

    /**
     * Records an init event and hands the application context to native init with mode 2.
     * InitCallback carries checkedStart so the startup step knows whether a restart has already
     * happened.
     */
    private void initSdkNative (final boolean checkedStart) {
        EventReporter.getInstance().record(EventReporter.EVENT_INIT, null);
        SdkNativeApi.init(activity.getApplicationContext(), 2, checkedStart, new InitCallback(this, checkedStart));
    }


    /**
     * Static nested class that keeps an explicit manager reference and the checkedStart flag for
     * the startup request it may trigger.
     */
    static class InitCallback implements NativeInitListener {

        final InnerSdkManager manager;
        final boolean checkedStart;

        InitCallback(InnerSdkManager manager, boolean checkedStart) {
            this.manager = manager;
            this.checkedStart = checkedStart;
        }

        @Override
        public void onInitSuccess() {
            // Continues on the main handler. With the toolbar enabled, readiness is decided by the
            // startup request; otherwise the SDK becomes ready here at once.
            manager.postOnMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (manager.toolbarEnabled) {
                        manager.requestStartUp(checkedStart);
                    } else {
                        manager.sdkReady = true;
                        manager.notifyInitSuccess(SdkConstants.successCode, "初始化成功！");
                    }
                }
            });
        }

        @Override
        public void onInitFailure(final int code, final String message) {
            // Clears readiness on the calling thread right away, before the error is posted to the
            // game.
            manager.sdkReady = false;
            manager.postOnMainHandler(new Runnable() {
                @Override
                public void run() {
                    manager.notifyInitError(String.valueOf(code), message);
                }
            });
        }

    }


		//初始化成功
    boolean sdkReady = false;
    /**
     * Posts the success so the start time, the flags and the listener call all happen on the main
     * thread. sdkStartTime is the base for role online time.
     */
    public void notifyInitSuccess(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                sdkStartTime = System.currentTimeMillis();
                initializing = false;
                initDone = true;
                initListener.initSuccess(code, msg);
            }
        });
    }


    /**
     * Completes login: it builds the game's login result from the current user and notifies the
     * game, records a successful login with the member id and token as JSON (passing the caller's
     * callback along), and schedules the toolbar.
     */
    private void fetchMemLogin(final BaseServerCallback callback) {
        LogincallBack loginCallback = new LogincallBack(user.mem_id, user.uid, user.cp_user_token);
        loginCallback.ddm = getInstance().getDdmParam();
        memId = user.mem_id;
        if (user.auth_info != null) {
            // Auth status 2 is the only value reported to the game as authenticated. The other
            // auth fields are copied as they are.
            loginCallback.authInfo.isAuthentication = user.auth_info.getStatus() == 2;
            loginCallback.authInfo.realname = user.auth_info.getRealName();
            loginCallback.authInfo.idNumber = user.auth_info.getId_card();
            loginCallback.authInfo.birthday = user.auth_info.getBirthday();
        }
        notifyLoginSuccess(loginCallback);
        EventReporter.getInstance().recordResultWithCallback(EventReporter.EVENT_LOGIN, true, new Gson().toJson(new Mem(user.mem_id, user.user_token)), callback);

        // Both this runnable and the login notification go through uiHandler on the main looper,
        // and the 500 ms delay makes the toolbar appear after loginSuccess has been delivered.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("float", "show");
                showToolBar();
            }
        }, 500);

    }


    public void sendSms(Sms sms, BaseServerCallback callback) {
        NetworkApi.getInstance().send(sms).enqueue(callback);
    }

		public void requestReGone(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }
		/**
		 * Opens the file written by downloadApk with the system package installer. Any exception
		 * is only printed, so a failed launch gives no message to the user.
		 */
		public static void openUpdateApk(Context c) {
			try {
				File file = new File(c.getExternalFilesDir(UPDATE_DIR), UPDATE_APK_NAME);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setType("application/vnd.android.package-archive");
				intent.setData(Uri.fromFile(file));
				// setDataAndType sets the URI and the MIME type together, replacing what the two
				// separate calls above set, because each of those calls clears the other value.
				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Only runs when a logout listener is set. On the main thread it drops the toolbar, the
		 * ddm parameter and the AppLog user id before telling the game.
		 */
		public void notifyLogoutSuccess(final int logoutType,final String code, final String msg) {
			if(logoutListener!=null) {
					runMainThread(new Runnable() {
							@Override
							public void run() {
									clearToolBar();

									InnerSdkManager.this.ddmParam = null;

									AppLog.setUserUniqueID(null);

									logoutListener.logoutSuccess(logoutType,code, msg);
									// Only for a relogin-style logout: the login screen is opened
									// in logout mode right after the game is told.
									if(logoutType == LOGOUT_RELOGIN) {
											Intent intent = new Intent(activity, MasterActivity.class);
											intent.setAction("com.xdw.hs.login");
											intent.putExtra("com.xdw.hs.logout", true);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											activity.startActivity(intent);
											clearToolBar();
									}
							}
					});

			}
		}
		private void queryUnread(final String uuid, BaseServerCallback callback) {
			NetworkApi.getInstance().get_unread(uuid).enqueue(callback);
		}


    public void setNotice(Notice notice) {
			this.notice = notice;
    }

    public void setFloatInfo(FloatInfo floatInfo) {
        this.floatInfo = floatInfo;
    }

		private int downloadSize = 0;
		private int requestCount = 0;
		/**
		 * Downloads the APK on a new thread with 5-second connect and read timeouts. Only an HTTP
		 * 200 response is saved, to the fixed update path; any other status or any exception sends
		 * MSG_DOWNLOAD_FAIL.
		 */
		public void downloadApk(final String downUrl) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(downUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(5 * 1000);
						conn.setReadTimeout(5 * 1000);
						conn.setRequestMethod("GET");
						conn.connect();
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							int length = conn.getContentLength();
							InputStream is = conn.getInputStream();
							File file = activity.getExternalFilesDir(UPDATE_DIR);
							// Creates the update directory on the first download.
							if (!file.exists()) {
								file.mkdir();
							}
							File apkFile = new File(file, UPDATE_APK_NAME);
							FileOutputStream fos = new FileOutputStream(apkFile);
							int count = 0;
							byte buf[] = new byte[1024];
							do {
								int numread = is.read(buf);
								count += numread;
								// Percentage of bytes read so far. Example: 51,200 of 204,800
								// bytes read gives (51200 / 204800) × 100 = 25.
								downloadProgress = (int) (((float) count / length) * 100);

								uiHandler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
								// A read that returns zero or less marks the end of the stream, so
								// success is signalled before the write and the loop stops.
								if (numread <= 0) {
									// 下载完成通知安装
									uiHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
									break;
								}
								fos.write(buf, 0, numread);
							} while (true);
							fos.close();
							is.close();
						} else {
							uiHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
						}
					} catch (Exception e) {
						uiHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
						e.printStackTrace();
					}
				}
			}).start();
		}
			/**
			 * Sends the native platform flag to the startup endpoint. It stores the heartbeat
			 * interval, token and OAuth list, then either restarts native init, shows a forced
			 * update, or marks the SDK ready.
			 */
			private void requestStartUp(final boolean checkedStart) {
			int pf = SdkNative.getPlatformFlag(activity);
			NetworkApi.getInstance().startUp(pf).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
				@Override
				public void onSuccess(ZenroTorStartUp data, String msg) {
					if (data != null) {
						hbTime = data.getHb_time();
						SdkConstants.pendingToken = data.getUser_token();
						SdkConstants.oauthInfoList = data.getOauth_list();
            
						UpInfo upInfo = data.getUp_info();
            
            // Toggle 2 restarts native init only while checkedStart is false, and the new init
            // passes true, so a single init request restarts at most once.
            if (2 == data.getToggle() && !checkedStart) {
                SdkNative.restartSdk(activity);
                initSdkNative(true);
                return;
            }
						// An update is shown only when up_status is 1 and a URL is present. On
						// this branch neither init success nor init error is reported, and the
						// update dialog takes over.
						if (upInfo != null && 1 == upInfo.getUp_status() && !TextUtils.isEmpty(upInfo.getUrl())) {
							String content = upInfo.getContent();
							setUpdateContent(content);
							Message m = uiHandler.obtainMessage();
							m.what = MSG_SHOW_UPDATE;
							m.obj = upInfo.getUrl();
							uiHandler.sendMessage(m);
						} else {
              // Reads the first-launch state before marking the launch, so stored error logs are
              // uploaded only on the first launch.
              boolean isFirstLaunch = LaunchStatus.getInstance().isFirstLaunch();
              LaunchStatus.getInstance().markLaunched();

              if (isFirstLaunch) {
                  uploadErrorLogs();
              }
              sdkReady = true;
              notifyInitSuccess(SdkConstants.successCode, "初始化成功！");
            }
					} else {
						// A success response without data is reported to the game as init error
						// "-1".
						notifyInitError("-1", "初始化失败");
					}
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					notifyInitError("" + errorCode, errorMsg);
				}
			});
		}
		/**
		 * Uploads on a background thread and returns early when no error log is stored. The log is
		 * cleared only after the server accepts it.
		 */
		private static void uploadErrorLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String errorLog = LaunchStatus.getInstance().getErrorLog();
                if (TextUtils.isEmpty(errorLog)) {
                    return;
                }
                NetworkApi.getInstance().uploadErrorLog(errorLog).enqueue(new LogServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        LaunchStatus.getInstance().clearErrorLog();
                    }
                });
            }
        }).start();
    }

    public void queryOrder(String order_id, BaseServerCallback<QueryOrder> baseServerCallback) {
        NetworkApi.getInstance().queryOrder(order_id).enqueue(baseServerCallback);
    }


    public void setUpOnline(final Context context, final long onlineTime, final String chl) {
        onlineEnabled = true;
        runMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private boolean onlineEnabled;
    private boolean configured;
    /**
     * Stores the activity and starts AppLog on the main thread, so it can be called before
     * initSdk. The flag is set only after init, so AppLog calls made before this runnable runs are
     * skipped.
     */
    public void initAppLog(final Activity activity, final String appId, final String channel) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.this.activity = activity;
                InitConfig config = new InitConfig(appId, channel);
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);
                AppLog.init(InnerSdkManager.this.activity, config);
                appLogEnabled = true;
            }
        });
    }
    /**
     * Only stores the activity and sets the configured flag, on the main thread.
     */
    public void configure(final Activity activity, final String appid, final String apppack, final String appkey, final String signature) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.this.activity = activity;
                InnerSdkManager.this.configured = true;
            }
        });
    }
    public void setLoginListener(OnLoginListener loginListener) {this.loginListener = loginListener;}
    public void setLogoutListener(OnLogoutListener logoutListener) {this.logoutListener = logoutListener;}

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setDdmParam(String ddmParam) {
        this.ddmParam = ddmParam;
    }
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * Like notifyRoleSubmitSuccess: it only fires when a role callback was stored, and the call is
     * posted to the main thread.
     */
    public void notifyRoleSubmitFail(final String message) {
        if (roleCallback != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    roleCallback.submitFail(message);
                }
            });
        }
    }

    /**
     * Starts TurboAgent on the main thread. The OAID is supplied through a proxy that asks
     * HuoApplication each time TurboAgent requests it, and turboEnabled is set only once init has
     * returned.
     */
    public void initTurboAgent(final Activity activity, final String appId, final String appName, final String channel) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(channel)
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                return HuoApplication.getOaid();
                            }
                        })
                        .setEnableDebug(true)
                        .build());
                Log.i("TurboAgent initsdk",HuoApplication.getOaid());

               
                turboEnabled = true;

            }
        });
    }

    /**
     * Starts the reward-video screen from the stored activity and passes the video's extra string
     * to it.
     */
    public void openRewardVideo(final PangolinSDKVideo pangolinSDKVideo) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CsjRewardVideoActivity.class);
                intent.putExtra("extra", pangolinSDKVideo.getExtra());
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Ignored unless initAppLog has already enabled AppLog.
     */
    public void setHeaderInfo(HashMap<String, Object> headerInfo) {
        if(appLogEnabled) {
            AppLog.setHeaderInfo(headerInfo);
        }
    }


    public boolean toolbarShown = false;
    public void onMessage(String message) {
    }

    public void onIdle() {
    }

		/**
		 * Entry point: it blocks re-entry, stores the activity and init listener, reports app
		 * activation to TurboAgent if it is enabled, requests install-trace data, collects phone
		 * info and starts native init. The install-trace reply is asynchronous and init does not
		 * wait for it.
		 */
		public void initSdk(Activity context, OnInitSdkListener listener) {

			Log.i("print","InnerSdkManager initsdk");

			if (initializing) {
            System.out.println("ddm_huosu_sdk 已在初始化防止重复调用");
            return;
        }
        initializing = true;

        activity = context;
        initListener = listener;

        if(turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    //应用激活
                    TurboAgent.onAppActive();
                }
            });
        }


        // 安装来源追踪
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if (null != appData) {
                    Log.d("ZenroTor_Trace", "=======paramsData=======" + appData.toString());
                    String paramsData = appData.getParamsData();
                    if (!TextUtils.isEmpty(paramsData)) {
                        // Only the first key and the next segment are used. Example: "ddm=abc"
                        // sets the ddm parameter to "abc", "uid=42" looks up user 42, and "a=b=c"
                        // gives key "a" with value "b".
                        String[] strings = paramsData.split("=");
                        if (strings.length > 1) {
                            if (strings[0].equals("ddm")) {
                                String key = strings[1];
                                InnerSdkManager.getInstance().setDdmParam(key);
                            } else if (strings[0].equals("uid")) {
                                final String uid = strings[1];
                                Log.d("ZenroTor_Trace", "=======paramsData=======uid" + uid);
                                NetworkApi.getInstance().queryUser(uid).enqueue(new BaseServerCallback<User>() {
                                    @Override
                                    public void onSuccess(User user, String msg) {
                                        if (!TextUtils.isEmpty(user.username)) {
                                            InnerSdkManager.getInstance().setUid(uid);
                                            // An existing entry is removed and saved again, so the
                                            // store ends up with the account's latest password and
                                            // fast-login token.
                                            if (!AccountStore.getInstance(Utils.getApp()).hasAccount(user.username)) {
                                                AccountStore.getInstance(Utils.getApp()).saveAccount(user.username,
                                                        user.password, user.fast_login_token);
                                            } else {
                                                AccountStore.getInstance(Utils.getApp()).removeAccount(user.username);
                                                AccountStore.getInstance(Utils.getApp()).saveAccount(user.username,
                                                        user.password, user.fast_login_token);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // Empty trace data resets both the ddm parameter and the uid to empty
                        // strings.
                        InnerSdkManager.getInstance().setDdmParam("");
                        InnerSdkManager.getInstance().setUid("");
                    }
                }
            }
            @Override
            public void onError(int code, String msg) {
                Log.d("zenrotor", "Get install trace info error. code=" + code + ",msg=" + msg);
            }
        });

        PhoneInfoMap.getInstance().getPhoneInfo();


        startSdkInit();
    }


    /**
     * Uses a separate main-looper handler, so recycle's clearing of uiHandler does not remove init
     * callbacks queued here.
     */
    public void postOnMainHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }


    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws when no activity is stored, which means initSdk (or another method that stores the
     * activity) has not run. With checkReady true it also needs sdkReady; otherwise it shows a
     * toast and returns false.
     */
    private boolean checkInitialized(boolean checkReady) {
        Activity activity = this.activity;
        if (activity == null) {
            throw new RuntimeException("请在调用initSdk方法后调用此方法！");
        }
        if (checkReady && !sdkReady) {
            Toast.makeText(activity, "初始化失败，请重新打开应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Keeps the payment listener and turns the parameters into JSON so that startPay on the main
     * thread goes through the same parsing path as callers that pass raw JSON.
     */
    public void pay(CustomPayParam customPayParam, OnPaymentListener listener) {
        paymentListener = listener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                startPay(activity, new Gson().toJson(customPayParam));
            }
        });
    }

    public void startPay(Activity context, String params) {

        // Uses the same 300 ms repeat-tap rule as openLoginPage, with its own timestamp. A
        // rejected tap also moves the window forward.
        if(System.currentTimeMillis() - lastPayTime > 300) {
            lastPayTime = System.currentTimeMillis();
        }else {
            lastPayTime = System.currentTimeMillis();
            Toast.makeText(context, "操作太频繁，请稍后再试！", Toast.LENGTH_LONG).show();
            return;
        }

        payInProgress = true;
        Gson gson = new Gson();
        CustomPayParam customPayParam  = null;
        try {
            // A JSON syntax error leaves the parameters null, and validatePayParams then rejects
            // them with the "parameter error" toast.
            customPayParam = gson.fromJson(params, CustomPayParam.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (!validatePayParams(customPayParam)) {
            // Reports price 0 because the parameters may be null at this point.
            notifyPaymentError(-1, "参数错误："+ params, 0f);
            return;
        }

				if(!checkInitialized(true)) {
					notifyPaymentError(-1, "支付调用失败", customPayParam.getProduct_price());
					return;
				}

        Order order = new Order();
        order.setCp_order_id(customPayParam.getCp_order_id());
        order.setCurrency(customPayParam.getCurrency());
        order.setProduct_price(customPayParam.getProduct_price());
        order.setProduct_id(customPayParam.getProduct_id());
        order.setProduct_name(customPayParam.getProduct_name());
        order.setProduct_desc(customPayParam.getProduct_desc());
        order.setExt(customPayParam.getExt()); //自定义参数，回调原样返回

        EventReporter.getInstance().record(EventReporter.EVENT_PAY, params);
        // Chain: preorder returns an order id and pay token, requestPayPage fetches the pay-page
        // data, a coupon lookup runs when the page names one, and openPayPage shows the result.
        // Errors go to notifyPaymentError with the product price.
        NetworkApi.getInstance().preorder(order, customPayParam.getRole()).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data, String msg) {
                String orderId = data.getOrder_id();
                String payToken = data.getPay_token();

                requestPayPage(orderId, payToken, order.getProduct_price());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e("preorder fail code=" + errorCode + " msg=" + errorMsg);
                notifyPaymentError(errorCode, errorMsg, order.getProduct_price());
            }
        });

    }

    /**
     * Looks up the coupon by id in the full coupon list. A match opens the pay page with that
     * coupon's title and price; no match falls back to title "sdk", price 0 and id 0.
     */
    private void queryCouponDetails(final int cpId, final PayPageResultBean result) {
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList data, String msg) {
                for (JuanDetails juan : data.getList()) {
                    if (cpId == juan.getId()) {
                        String title = juan.getTitle();
                        float price = juan.getPrice();
                        openPayPage(activity, result.getProduct_name(), result, title, price, cpId);
                        return;
                    }

                }
                openPayPage(activity, result.getProduct_name(), result, "sdk", 0f, 0);
            }
        });
    }

    private void requestPayPage(final String orderId, String payToken, final float price) {
        NetworkApi.getInstance().payPage(orderId, payToken).enqueue(new BaseServerCallback<PayPageResultBean>() {
            @Override
            public void onSuccess(PayPageResultBean data, String msg) {
                // A cp_id of 0 means no coupon, so the pay page opens at once with the default
                // title.
                final int cpId = data.getCp_id();
                if (cpId != 0) {
                    queryCouponDetails(cpId, data);
                } else {
                    openPayPage(activity, data.getProduct_name(), data, "sdk", 0f, 0);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtils.e("preorder fail code=" + errorCode + " msg=" + errorMsg);
                notifyPaymentError(errorCode, errorMsg, price);
            }
        });
    }

    /**
     * Puts the pay-page data, product name, coupon title, price and id into extras for the pay
     * screen.
     */
    private void openPayPage(Context context, String productName, PayPageResultBean result, String title,
                             float price, int cpId) {
        final Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("data", result);
        intent.putExtra("product_name", productName);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        intent.putExtra("cp_id", cpId);
        intent.setAction("com.xdw.hs.pay");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checks the stored activity's intent, not the passed context's. If it already carries the
        // pay action, no second pay screen is started.
        if(null != activity.getIntent()){
            if("com.xdw.hs.pay".equals(activity.getIntent().getAction())){
                return;
            }
        }

        context.startActivity(intent);
    }

		/**
		 * Records a login event and sends the credentials. The caller's callback receives the
		 * server result as it is.
		 */
		public void login(final Mem mem, BaseServerCallback callback) {
        EventReporter.getInstance().record(EventReporter.EVENT_LOGIN, null);
        NetworkApi.getInstance().login(mem).enqueue(callback);

    }

    /**
     * Checks run in a fixed order: network, logged-in session, null parameters, order id, price,
     * product id, product name. The first failure shows its toast and returns false. It also edits
     * the parameters in place with defaults.
     */
    private boolean validatePayParams(CustomPayParam customPayParam) {

        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!SessionManager.isLoggedIn()) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customPayParam == null) {
            Toast.makeText(activity, "参数错误！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(customPayParam.getCp_order_id() == null){
            Toast.makeText(activity, "订单号不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (customPayParam.getProduct_price() == 0f) {
            Toast.makeText(activity, "商品价格不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if( customPayParam.getProduct_price() * 100 - (int) (customPayParam.getProduct_price() * 100) > 0f ){
            LogUtils.d("checkPayParams","价格不合理，多于两位小数,已经去掉");
            // Building the BigDecimal from String.valueOf uses the float's short decimal form
            // rather than its full binary expansion.
            customPayParam.setProduct_price(new BigDecimal(String.valueOf(customPayParam.getProduct_price())).setScale(2, RoundingMode.DOWN).floatValue());
        }

        if (customPayParam.getProduct_id() == null) {
            Toast.makeText(activity, "商品id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (customPayParam.getProduct_name() == null) {
            Toast.makeText(activity, "商品名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }

				//货币
				if(TextUtils.isEmpty(customPayParam.getCurrency())) {
					// Missing currency defaults to CNY, a missing description takes the product
					// name, and a null ext becomes a single space.
					customPayParam.setCurrency("CNY");
				}

				//商品描述
				if(TextUtils.isEmpty(customPayParam.getProduct_desc())) {
					customPayParam.setProduct_desc(customPayParam.getProduct_name());
				}
				if(customPayParam.getExt() == null) {
					customPayParam.setExt(" ");
				}

	      return true;
    }

    /**
     * Rejects a null role, null server or role ids and names, and a negative level. A level of 0
     * passes.
     */
    private boolean validateRoleInfo(RoleInfo role) {
        if (role == null) {
            Toast.makeText(activity, "角色信息不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getServer_id() == null) {
            Toast.makeText(activity, "游戏服务器id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getServer_name() == null) {
            Toast.makeText(activity, "游戏服务器名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_id() == null) {
            Toast.makeText(activity, "玩家角色id不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_name() == null) {
            Toast.makeText(activity, "玩家角色名称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (role.getRole_level() < 0) {
            Toast.makeText(activity, "玩家角色等级不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Keeps the callback for the upload result, then on the main thread attaches the install-trace
     * ddm parameter when one is set and uploads the role as JSON.
     */
    public void submitRoleInfo(final RoleInfo roleInfo,final SubmitRoleInfoCallBack callback) {

        this.roleCallback = callback;

        runMainThread(new Runnable() {
            @Override
            public void run() {

                Gson gson = new Gson();
                if (InnerSdkManager.getInstance().getDdmParam() != null) {
                    roleInfo.setDdm(InnerSdkManager.getInstance().getDdmParam());
                    uploadRoleInfo(gson.toJson(roleInfo));

                } else {
                    uploadRoleInfo(gson.toJson(roleInfo));
                }
            }


        });
    }

    /**
     * Clears both init flags on the main thread, so a later initSdk is not blocked, and tells the
     * game's init listener.
     */
    public void notifyInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                initializing = false;
                initDone = false;
                initListener.initError(code, msg);
            }
        });
    }
    /**
     * Stays 0 until init succeeds.
     */
    private long sdkStartTime = 0L;

    /**
     * Stores the logged-in user and its token for the session and for later requests, saves or
     * replaces the account locally when a name is given, and keeps the float and notice data.
     * finishLogin then decides whether real-name verification comes first.
     */
    public void handleLoginUser(String user_name, String user_pwd, String user_verify_code,
                                User user, BaseServerCallback callback) {

        this.user = user;
        SessionManager.setUserToken(user.user_token);
        SdkConstants.pendingToken = user.user_token;
        if(!TextUtils.isEmpty(user_name)){
            if(!AccountStore.getInstance(Utils.getApp()).hasAccount(user_name)) {
                AccountStore.getInstance(Utils.getApp()).saveAccount(user_name, user_pwd, user_verify_code);
            }else {
                AccountStore.getInstance(Utils.getApp()).removeAccount(user_name);
                AccountStore.getInstance(Utils.getApp()).saveAccount(user_name, user_pwd, user_verify_code);
            }
        }
        // The channel code is set to the login name, and can be null when the name is empty.
        getInstance().setChannelCode(user_name);

        //保存浮窗信息，公告信息
        getInstance().setFloatInfo(user.float_point);
        getInstance().setNotice(user.notice);

        finishLogin(callback);
    }
    /**
     * Switches to another account by replacing the member id and token on the existing user, so a
     * user from an earlier handleLoginUser is needed. The token is logged only as "empty" or
     * "***".
     */
    public void selectAccountLogin(String mem_id, String user_token, BaseServerCallback callback) {
        LogUtils.d("selectAccountLogin_before_mem_id", user.mem_id);
        LogUtils.d("selectAccountLogin_before_user_token", TextUtils.isEmpty(user.user_token) ? "empty" : "***");

        user.mem_id = mem_id;
        user.user_token = user_token;

        LogUtils.d("selectAccountLogin_after_mem_id", mem_id);
        LogUtils.d("selectAccountLogin_after_user_token", TextUtils.isEmpty(user.user_token) ? "empty" : "***");

        SessionManager.setUserToken(user.user_token);
        SdkConstants.pendingToken = user.user_token;
        finishLogin(callback);
    }

    /**
     * Goes straight to fetchMemLogin when there is no auth info, no verification URL, or status 2.
     * Example: status 1 with a URL opens the verification page instead, and the game is told only
     * after submitAuthInfo.
     */
    private void finishLogin(BaseServerCallback callback) {
        //未实名认证时先打开认证页面
        if (user.auth_info == null || TextUtils.isEmpty(user.url) || user.auth_info.getStatus() == 2) {
            fetchMemLogin(callback);
        } else {
            Intent intent = new Intent(activity, FloatMenuWebActivity.class);
            intent.putExtra("url", user.url);
            intent.putExtra("forbid_back_close", true);
            activity.startActivity(intent);

            // The caller's callback is completed with nulls so its flow ends while the
            // verification page is open.
            callback.onSuccess(null, null);
        }
    }
    /**
     * Replaces the user's auth info with the verified data and finishes login with it.
     */
    public void submitAuthInfo(InnerAuthInfo authInfo, BaseServerCallback callback) {
        user.auth_info = authInfo;
        fetchMemLogin(callback);
    }

    /**
     * On the main thread: sets the AppLog user id to the member id and reports registration to
     * each enabled analytics library, marks the global login state, tells the game, and then
     * queries anti-addiction status for the user.
     */
    public void notifyLoginSuccess(final LogincallBack loginCallback) {
        loginPending = false;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (appLogEnabled) {
                    AppLog.setUserUniqueID(loginCallback.mem_id);
                    GameReportHelper.onEventRegister("andsdk", true);
                }
                if (turboEnabled) {
                    TurboAgent.onRegister();
                }
                Log.i("1111111111111", "denglu");
                LoginState.loggedIn = true;
                loginListener.loginSuccess(loginCallback);
                HttpClientUtils.getInstance().getAntiStatus(user.uuid, activity);
            }
        });
    }

    /**
     * SMS login. It records a login event like login does and uses a different endpoint.
     */
    public void loginBySms(Sms sms, BaseServerCallback callback) {
        EventReporter.getInstance().record(EventReporter.EVENT_LOGIN, null);
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    public void showDialog(Activity activity, String message, OnDialogListener listener) {
        SdkDialogHelper.show(activity, message, listener);
    }

    /**
     * EXIT only clears the local session and reports success without a server call. Any other type
     * logs out on the server first, and on success clears the session, toolbar and uid before
     * notifying.
     */
    public void performLogout(final int logoutType) {
        onLogoutCancel();
        if (logoutType == LOGOUT_EXIT) {
            SessionManager.clearSession();
            notifyLogoutSuccess(logoutType, SdkConstants.successCode, "退出成功");
            return;
        }
        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onSuccess(Notice notice, String msg) {
                SessionManager.clearSession();
                clearToolBar();
                InnerSdkManager.getInstance().setUid("");
                notifyLogoutSuccess(logoutType, SdkConstants.successCode, "退出成功");
                EventReporter.getInstance().recordResult(EventReporter.EVENT_LOGOUT, true, null);
            }

            @Override
            public void onError(int code, String msg) {
                notifyLogoutError(logoutType, String.valueOf(code), msg);
                EventReporter.getInstance().recordResult(EventReporter.EVENT_LOGOUT, false, "code=" + code + "_msg=" + msg);
            }
        });
    }

    //支付成功
    public void notifyPaymentSuccess(final String desc, final float money, final QueryOrder data, final String order_id) {

        // AppLog gets the order's real amount cut to an int; for example 6.99 is reported as 6.
        // The member id is only used in the log line.
        if (appLogEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {

                    String name = data.getProductName();
                    String id = data.getProductId();
                    String payWay = data.getPayway();
                    float amount = data.getRealAmount();

                    String order_id_server = user.mem_id;
                    int amout_servier = (int)amount;
                    Log.d("paymentSuccess",
                            "paymentSuccess=" + order_id_server + "+" + order_id
                                    + "=" + name + "-" + payWay + "-" + id + "-" + payWay + "-" + amout_servier);
                    GameReportHelper.onEventPurchase("gift", name, id, 1, payWay,
                            "¥", true, amout_servier);
                }
            });

        }

        // TurboAgent also gets the amount cut to an int, taken from the caller's money value
        // rather than from the order.
        if(turboEnabled) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    TurboAgent.onPay((int)money);

                }
            });
        }

        // The game receives the description and the caller's amount, on the main thread.
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(desc, money));

                }
            });
        }


    }

    /**
     * Only fires when a payment listener is set. The price is passed along so the game knows which
     * amount failed.
     */
    public void notifyPaymentError(final int code, final String msg, final float price) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, price));

                }
            });
        }
    }

    /**
     * Removes the toolbar even though logout failed, and passes the error code to the game as a
     * string.
     */
    public void notifyLogoutError(final int logoutType, final String code, final String msg) {
        if(logoutListener!=null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    clearToolBar();
                    logoutListener.logoutError(logoutType,code, msg);

                }
            });

        }
    }


    public void setDisplaySize(int w, int h) {
        this.displayWidth = w;
        this.displayHeight = h;
    }

    /**
     * Treats order status "2" as paid. Merchant status "2" gives "支付成功", and any other merchant
     * status gives the "waiting for processing" message, both as success. The context must be an
     * Activity, and it is finished on every outcome.
     */
    public void checkPayResult(final Context context, final String out_trace_no,
                               final float amount, final String msg) {
        getInstance().queryOrder(out_trace_no, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String msg2) {

                Log.d("zenrotor2",
                        "===============查询支付结果===" + "data=" + data + "==msg==" + msg2);
                if (data != null) {

                    if ("2".equals(data.getStatus())) {
                        if ("2".equals(data.getCpStatus())) {
                            getInstance().notifyPaymentSuccess("支付成功", amount, data, out_trace_no);
                        } else {
                            getInstance().notifyPaymentSuccess("支付成功，等待处理", amount, data, out_trace_no);
                        }
                    } else {
                        // The caller's msg is reported, not the server's reply text.
                        getInstance().notifyPaymentError(-1, msg, amount);

                    }
                } else {
                    getInstance().notifyPaymentError(-1, msg, amount);
                }
                ((Activity) context).finish();
            }

            @Override
            protected void onError(int code, String msg) {
                getInstance().notifyPaymentError(-1, msg, amount);

                ((Activity) context).finish();
            }
        });
    }
		private void queryUncoupon(final String uuid, BaseServerCallback callback) {
			NetworkApi.getInstance().get_uncoupon(uuid).enqueue(callback);
		}

    /**
     * Sends an analytics event to the server and ignores both success and error.
     */
    public void reportTtEvent(String eventType, String userId, String extra, float revenue) {
        NetworkApi.getInstance().ttReport(eventType, userId, extra, revenue)
                .enqueue(new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                    }

                    @Override
                    protected void onError(int code, String msg) {
                    }
                });
    }


		/**
		 * Starts the anti-addiction screen for the uid 500 ms later through uiHandler, so a
		 * recycle before then removes the pending launch.
		 */
		public void openAntiActivity(final Context context,String uid) {
			final Intent intent = new Intent(context, MasterActivity.class);
			intent.putExtra("uid", uid);
			intent.setAction("com.xdw.hs.anti");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.d("antiantiantiantianti", "antiantiantiantianti");
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("float", "show");
					context.startActivity(intent);
				}
			}, 500);

			// Reads the stored activity, so it needs a prior initSdk even though the launch uses
			// the passed context.
			Log.d("mActivity", "mActivity.getIntent()" + activity.getIntent());
		}


}
