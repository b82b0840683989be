/*
 * Hosts the game as a web page in an X5 WebView and connects it to DdmSDK for login, payment, role
 * reporting and logout. Startup runs in stages: onCreate prepares the window and X5, then hands
 * permission checking to the SDK, showing an explanation dialog first when storage access is
 * missing. Only onGranted loads the assets config, initializes the SDK and loads the page. The
 * bridge calls into openLogin, openPay, uploadRoleInfo and phoneModel, and SDK callbacks push
 * results back into the page as JavaScript strings. initOk and the bridge's reloadPending handle a
 * page that loads before SDK initialization finishes.
 */
package com.belvaro.scmy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener;

import com.blankj.utilcode.util.PermissionUtils;
import com.gzyl.gfrjx.R;
import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnInitSdkListener, OnLoginListener, OnLogoutListener
        , PermissionUtils.FullCallback {


    private WebView webView;
    private WebSettings settings;

    private JavaScript javaScript;
    /**
     * Created only when isShushuUp is true at initWebView time; otherwise it stays null.
     */
    private TDTraScript tdScript;

    /**
     * All three are filled by initConfig. channel and moduleAppID are set only in the is_tt
     * branch, and gameURL is then loaded by initWebView.
     */
    private String gameURL, channel,moduleAppID;
    /**
     * Set only in the is_tt branch. Otherwise it stays null, and string concatenation in
     * loginSuccess sends the text null to the page.
     */
    private String platType;

    //sdk管理类的类
    private DdmSDK sdkManager;

    /**
     * Set by initSuccess and initError; the bridge reads it to decide whether login can open and
     * whether role reports go to the SDK.
     */
    public boolean initOk;
    /**
     * Holds the last permission result; the exit dialog's cancel button asks for permissions again
     * only while this is false.
     */
    private boolean isHave;

    @Override
    protected void onDestroy() {
        // Releases the WebView, the SDK and the bridge, then System.exit(0) ends the whole
        // process, so static state such as AppUtils.isShushuUp starts fresh on the next launch.
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (sdkManager != null) {
            sdkManager.onDestroy();
        }
        sdkManager = null;
        if (javaScript != null) {
            javaScript.destroy();
        }
        javaScript = null;
        System.exit(0);
    }

    /**
     * 调用官方SDK登录
     */
    public void openLogin() {
        // The result arrives in loginSuccess or loginError, because sdkInit registered this
        // activity as the login listener.
        sdkManager.openLogin();
    }

    /**
     * 官方sdk获取用户信息
     *
     * @param roleInfo 用户信息
     */
    public void uploadRoleInfo(RoleInfo roleInfo) {
        // The result only affects the UI: success is logged and failure shows the raw failure text
        // in a toast.
        sdkManager.uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                Log.i("MainActivity","上报成功");
            }

            @Override
            public void submitFail(String json) {
                AppUtils.showShort(MainActivity.this, "提交失败：" + json);
            }
        });
    }

    /**
     * 调用官方SDK充值
     *
     * @param customPayParam 支付参数信息
     */
    public void openPay(CustomPayParam customPayParam) {
        // The payment outcome is only shown as a toast; nothing is passed back to the page.
        sdkManager.openPay(customPayParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                AppUtils.showShort(MainActivity.this, "充值成功");
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                AppUtils.showShort(MainActivity.this, paymentErrorMsg.msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null){
            webView.onResume();
        }
        // The WebView null check is needed because the WebView is created only after permission is
        // granted, while sdkManager is already assigned in onCreate.
        sdkManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null){
            webView.onPause();
        }
        sdkManager.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back never walks the web history; it always goes through the SDK exit dialog.
        exitAPP("确定要退出游戏吗？");
    }

    /**
     * 退出提示框
     *
     * @param msg 内容
     */
    private void exitAPP(String msg) {
        // Confirm finishes the activity, which leads to onDestroy and process exit. Cancel asks
        // for permission again while it is missing, so a denial comes back here through onDenied
        // until permission is granted or the player exits.
        sdkManager.showExitDialog(this, msg, new OnDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                if (!isHave) {
                    sdkManager.checkPermission(MainActivity.this);
                }
            }
        });
    }

    /**
     * 同意授权
     *
     * @param permissionsGranted permissionsGranted
     */
    @Override
    public void onGranted(List<String> permissionsGranted) {
        // Order matters here. initConfig must set gameURL before initWebView loads it, and when
        // initConfig calls finish() on a failed config, the isFinishing check skips SDK and
        // WebView setup.
        isHave = true;
        initConfig();
        if (isFinishing()) {
            return;
        }
        sdkInit();
        initWebView();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 拒绝授权
     *
     * @param permissionsDenied          permissionsDenied
     * @param permissionsDeniedForever   permissionsDeniedForever
     */
    @Override
    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
        isHave = false;
        exitAPP("游戏须权限，您拒绝了，是否退出");
    }

    //	设置全面屏的方法
    private void setBangFullscreen() {
        //获取当前窗口
        Window window = getWindow();
        //判断是否大于等于Android P
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //拿到LayoutParams
            WindowManager.LayoutParams lp = window.getAttributes();
            // On Android 9 and later, the layout may extend into the display cutout along the
            // short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            //判断是否大于等于Android 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // 通过反射设置厂商扩展的刘海区域标志，不支持时忽略
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                method.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every version: the layout extends under the status bar while system insets stay
        // stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Only logs the received wake-up data; nothing from it reaches the page or the SDK.
     */
    private ShareTraceWakeUpListener listener = new ShareTraceWakeUpListener() {

        @Override
        public void onWakeUp(AppData data) {
            Log.d("ZenroTor_Trace",data.toString());
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 如果程序没有关闭是存在后台的，我们就需要在onNewIntent()方法中处理参数
        ShareTrace.getWakeUpTrace(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBangFullscreen();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Allows the X5 core to download over mobile data. The init callback is empty, so nothing
        // waits for X5 to be ready.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // Only the two storage permissions are checked here. When either is missing, the
        // explanation dialog runs first, and the wake-up intent is read only after the player
        // confirms it. Both paths hand this activity to checkPermission; the activity implements
        // the onGranted and onDenied callbacks that continue startup.
        sdkManager = DdmSDK.getInstance();
        if (lacksPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) || lacksPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this).setTitle("权限获取说明").setMessage("为了保证游戏运行，我们将获取以下手机权限\n" + "1、读取电话状态，用于游戏在通话状态下的网络连接，以确保游戏的流畅性；\n2、读取或写入外部存储器功能，用于存取游戏本地数据（该权限如果无法获取，将导致游戏无法运行！）。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sdkManager.checkPermission(MainActivity.this);
                            // 如果程序不是被关闭的，而是被调起到前台，我们就可以从Activity的getIntent()方法获取intent
                            ShareTrace.getWakeUpTrace(getIntent(), listener);
                        }
                    }).show();
        }else{
            sdkManager.checkPermission(this);
            ShareTrace.getWakeUpTrace(getIntent(), listener);
        }
    }

    /**
     * True when the permission is currently denied for this app.
     */
    private static boolean lacksPermission(Context context,String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the SDK only when READ_PHONE_STATE was among the requested permissions.
        // The full arrays are forwarded once, then the loop stops.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                DdmSDK.getInstance().baiduPermissions(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * 配置信息
     */
    private void initConfig() {
        // Any exception while reading is shown as a toast and leaves the array null, which leads
        // to the finish branch below.
        String[] SdkInfo19 = null;
        //获取私密信息
        try {
            SdkInfo19 = AppUtils.getSDKInfo(this, "SdkInfo19.properties");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "读取文件出现异常！", Toast.LENGTH_SHORT).show();
        }
        // Checks run in order, and is_tt "1" wins over is_ks "1". For example, with is_tt=0 and
        // is_ks=1, the URL comes from index 0 and the ks SDK gets indexes 10, 11 and 7. With
        // neither set, a fixed default URL is used and no extra SDK is initialized. is_tt must be
        // present, and is_ks must be present when is_tt is not "1", because equals is called on
        // them directly; only is_shushu is null-checked.
        if (SdkInfo19 != null) {
            //判断是哪家平台
            //头条
            if (SdkInfo19[5].equals("1")) {
                gameURL = SdkInfo19[0];
                platType = SdkInfo19[1];
                moduleAppID = SdkInfo19[8];
                channel = SdkInfo19[7];
                //初始化头条SDK
                sdkManager.initHeadlineSDK(this, moduleAppID, channel);
                //快手
            } else if (SdkInfo19[9].equals("1")) {
                gameURL = SdkInfo19[0];
                String ksAppId = SdkInfo19[10];
                String ksAppName = SdkInfo19[11];
                String ksChannel = SdkInfo19[7];
                sdkManager.initKuaiShouSDK(this, ksAppId, ksAppName, ksChannel);
                Log.i("DdmSDK initKuaiShouSDK","初始化快手sdk");
            } else {
                gameURL = "https://cdn.example/beiji_ml3/index_beiji_rexuexianyu.html";
            }

            // This is the only place in this activity that sets isShushuUp to true. initWebView,
            // loginSuccess and logoutSuccess read it later.
            if (SdkInfo19[12] != null && SdkInfo19[12].equals("1")){
                AppUtils.isShushuUp = true;
            }

        } else {
            // finish() does not stop onGranted at once; the isFinishing check there returns early.
            AppUtils.showLong(this, "读取配置失败，退出游戏！");
            finish();
        }
    }

    //初始化Webview
    private void initWebView() {
        // The WebView is made visible by onGranted only after this setup and the URL load.
        webView = findViewById(R.id.web_view);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);    // 开启JavaScript支持
        settings.setDomStorageEnabled(true);  // 开启DOM存储
        settings.setAppCacheEnabled(true);//开启应用程序缓存
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);//应用程序缓存区大小
        settings.setAppCachePath(getCacheDir().getAbsolutePath());//设置应用程序缓存
        settings.setAllowFileAccess(true);//设置可以访问文件

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        //注册一个js对象和私密标识，这里S9SDK是js的对象名，javaScript是要注入对象
        javaScript = new JavaScript(this);
        // The tdsdk object exists only when isShushuUp is already true, so initConfig must run
        // before this.
        webView.addJavascriptInterface(javaScript, "S9SDK");

        if (AppUtils.isShushuUp){
            tdScript = new TDTraScript(this);
            webView.addJavascriptInterface(tdScript, "tdsdk");
        }

        //注入页面
        webView.loadUrl(gameURL);
    }

    /**
     * 进行sdk初始化
     */
    private void sdkInit() {
        // Landscape is set before initSDK, and this activity receives the init, login and logout
        // results.
        sdkManager.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sdkManager.initSDK(this,this);
        sdkManager.addLoginListener(this);
        sdkManager.addLogoutListener(this);
    }

    @Override
    public void initSuccess(String code, String msg) {
        // If the page called init before this point, reloading lets its init call run again and
        // open login.
        initOk = true;
        httpLog("log_4","0");
        if (javaScript.reloadPending){
            webView.reload();
        }
        Log.i("MainActivity", "初始化成功了  " + msg);
    }

    @Override
    public void initError(String code, String msg) {
        // A retry runs after 3000 ms on the WebView's handler, with no limit on attempts. Each
        // retry repeats the full sdkInit sequence, including addLoginListener and
        // addLogoutListener.
        initOk = false;
        AppUtils.showLong(this, "初始化失败，请检查网络设置或重启！");
        httpLog("log_3","0");
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sdkInit();
            }
        }, 3000);
    }

    /**
     * Fire-and-forget form POST. A new OkHttpClient is built on every call, and the request is
     * queued on OkHttp's own threads. Both callbacks only log, and the response is always closed.
     * A null id becomes an empty uid. Types used in this class: log_4 on init success, log_3 on
     * init failure and log_5 on login.
     */
    private void httpLog(String type, String id) {
        FormBody formBody = new FormBody.Builder()
                .add("productId", "6322")
                .add("deviceId", HuoApplication.getOaid())
                .add("report_type", type)
                .add("report_child_typem", "0")
                .add("is_success", "1")
                .add("uid", id == null ? "" : id)
                .build();

        Log.i("postPayHttp3", formBody.toString());

        Request request = new Request.Builder()
                .url("https://api.example/gameAdClick/getHuosuActions")
                .post(formBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("postPayHttp", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("postPayHttp", response.toString());
                response.close();
            }
        });
    }

    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        // The login is logged and reported before mem_id is checked, so an empty id is reported
        // too. Below API 18 the call goes through a javascript: URL, and otherwise through
        // evaluateJavascript. For example, mem_id "123" with platType "2" runs
        // LoginServerLayer.prototype.loginNotifierS9SDK('123','2').
        Log.d("aaa",new Gson().toJson(logincallBack));
        httpLog("log_5",logincallBack.mem_id);
        if (!TextUtils.isEmpty(logincallBack.mem_id)) {
            AppUtils.showShort(this, "登录成功！");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl("javascript:LoginServerLayer.prototype.loginNotifierS9SDK('"
                        + logincallBack.mem_id + "','" + platType + "')");
            } else {
                webView.evaluateJavascript(
                        "javascript:LoginServerLayer.prototype.loginNotifierS9SDK('"
                                + logincallBack.mem_id + "','" + platType + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                //此时已经运行到js内部去了，如果之前没有抛出异常并且js方法没有异常，则此处s为值为null表示执行成功。
                            }
                        });
            }
            //用户用户成功埋点事件
            if (AppUtils.isShushuUp) {
                // Tracking gets the login id only when isShushuUp is true.
                TDTracker.setLoginId(logincallBack.mem_id);
            }

        } else {
            AppUtils.showShort(this, "登录失败，请重新登录！");
        }
    }

    @Override
    public void loginError(LoginErrorMsg loginErrorMsg) {
        Log.i("MainActivity", "登录失败 code=" + loginErrorMsg.code + " msg=" + loginErrorMsg.msg);
    }

    @Override
    public void logoutSuccess(int type, String code, String msg) {
        AppUtils.showShort(this, msg);
        // Logout reloads the page, so the game restarts its page-side flow.
        webView.reload();
        if (AppUtils.isShushuUp){
            try {
                // org.json accepts the unquoted key and value, giving {"key":"ta_app_end"}. The
                // event name and the properties sent come from the same object.
                JSONObject properties = new JSONObject("{key:ta_app_end}");
                TDTracker.getInstance().track(properties.getString("key"), properties);
                Log.i("MainActivity", "upmsg ta_app_end 222222");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logoutError(int type, String code, String msg) {
        Log.i("MainActivity", "登出失败，类型type=" + type + " code=" + code + " msg=" + msg);
        AppUtils.showShort(this, "退出失败！");
    }

    public void phoneModel(){
        // Sends Build.MODEL to the page's getPhoneModel, with the same API-level split as
        // loginSuccess.
        String model = android.os.Build.MODEL;
        Log.i("获取手机型号--->",model);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl("javascript:LoginServerLayer.prototype.getPhoneModel('" + model + "')");
        } else {
            webView.evaluateJavascript(
                    "javascript:LoginServerLayer.prototype.getPhoneModel('"+model+"')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            //此时已经运行到js内部去了，如果之前没有抛出异常并且js方法没有异常，则此处s为值为null表示执行成功。
                        }
                    });
        }
    }
}
