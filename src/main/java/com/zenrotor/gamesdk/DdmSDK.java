/*
 * Exposes the game-facing SDK calls through one shared instance. Most methods forward to
 * InnerSdkManager.getInstance(), which is fetched fresh on each call, so the manager holds the
 * real state. The exceptions are checkPermission, which asks for phone-state and storage
 * permissions through PermissionUtils; setScreenOrientation, which stores a static value; and
 * baiduPermissions, which only logs.
 */
package com.zenrotor.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import java.util.Arrays;

/**
 * The SDK's facade: each call goes to the InnerSdkManager method of the same purpose.
 */
public class DdmSDK {
    private static final DdmSDK instance = new DdmSDK();
    /**
     * The orientation that the SDK's own screens take.
     */
    public static int screenOrientation;

    public static DdmSDK getInstance() {
        return instance;
    }

    private InnerSdkManager inner() {
        return InnerSdkManager.getInstance();
    }

    public void checkPermission(Activity activity) {
        // The activity must implement PermissionUtils.FullCallback, because the cast is unchecked
        // and throws ClassCastException otherwise. The grant results go back to that activity.
        PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback((PermissionUtils.FullCallback) activity)
                .request();
    }

    /**
     * Only logs the permission names and their grant results; nothing is forwarded.
     */
    public void baiduPermissions(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("DdmSDK", "permissions " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    /**
     * The value is static, so every reader of DdmSDK.screenOrientation shares it. Nothing here
     * applies it to a screen.
     */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    /**
     * The result comes back through the listener from InnerSdkManager.initSdk, not as a return
     * value.
     */
    public void initSDK(Activity activity, OnInitSdkListener listener) {
        inner().initSdk(activity, listener);
    }

    public void initHeadlineSDK(Activity activity, String appId, String channel) {
        inner().initAppLog(activity, appId, channel);
    }

    public void initKuaiShouSDK(Activity activity, String appId, String appName, String channel) {
        inner().initTurboAgent(activity, appId, appName, channel);
    }

    public void addLoginListener(OnLoginListener listener) {
        inner().setLoginListener(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        inner().setLogoutListener(listener);
    }

    public void openLogin() {
        inner().openLoginPage();
    }

    public void uploadRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        inner().submitRoleInfo(roleInfo, callBack);
    }

    public void openPay(CustomPayParam payParam, OnPaymentListener listener) {
        inner().pay(payParam, listener);
    }

    public void showExitDialog(Activity activity, String msg, OnDialogListener listener) {
        inner().showDialog(activity, msg, listener);
    }

    public void onResume() {
        inner().onResume();
    }

    public void onPause() {
        inner().onPause();
    }

    /**
     * Maps the host's destroy to InnerSdkManager.recycle.
     */
    public void onDestroy() {
        inner().recycle();
    }
}
