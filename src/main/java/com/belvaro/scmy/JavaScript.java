/*
 * Bridge object whose public methods the page's JavaScript calls; MainActivity registers it under
 * "S9SDK". init and login start SDK login. submitGameData and pay parse JSON strings into RoleInfo
 * and CustomPayParam and hand them to the activity. phoneModel asks the activity to push the
 * device model back into the page. reloadPending is shared with MainActivity.initSuccess, which
 * reloads the page when init arrived before the SDK finished initializing.
 */
package com.belvaro.scmy;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScript {

    /**
     * Written by init and read by MainActivity.initSuccess. True means the page called init too
     * early and must be reloaded once initialization succeeds.
     */
    public boolean reloadPending;
    private MainActivity activity;

    /**
     * Called from MainActivity.onDestroy so the bridge no longer holds the activity.
     */
    public void destroy() {
        activity = null;
    }

    public JavaScript(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void init() {
        // 如果页面初始化的时候sdk没有初始化完成，则在sdk初始化完成后重新加载页面
        if (activity.initOk) {
            // When the SDK is ready, login opens immediately and any earlier pending reload is
            // cleared.
            activity.openLogin();
            reloadPending = false;
        } else {
            // When the SDK is not ready, nothing opens now; initSuccess reloads the page so that
            // its init call runs again.
            reloadPending = true;
        }
    }

    @JavascriptInterface
    public void submitGameData(String json) {
        Log.i("MainActivity",json);
        //游戏上报信息
        if (activity.initOk) {
            // Reports sent before initialization are dropped silently. A missing key or wrong type
            // throws JSONException, which is only printed, and no report is sent. Here the server
            // id key is the lowercase "serverid".
            try {
                RoleInfo roleInfo = new RoleInfo();
                JSONObject obj = new JSONObject(json);
                roleInfo.setRole_id(obj.getString("roleID"));
                roleInfo.setRole_name(obj.getString("roleName"));
                roleInfo.setServer_name(obj.getString("serverName"));
                roleInfo.setRole_level(obj.getInt("roleLevel"));
                roleInfo.setServer_id(obj.getString("serverid"));
                roleInfo.setEvent(obj.getInt("event"));
                activity.uploadRoleInfo(roleInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void pay(String json) {
        Log.i("MainActivity",json);
        // Every key read below is required; a missing one aborts the payment with only a printed
        // stack trace. The server id key here is "serverId".
        try {
            CustomPayParam customPayParam = new CustomPayParam();
            JSONObject object = new JSONObject(json);
            customPayParam.setProduct_id(object.getString("productId"));
            customPayParam.setProduct_name(object.getString("productName"));
            customPayParam.setProduct_desc(object.getString("productDesc"));
            // Price is read as a double and narrowed to float, so 6.0 stays 6.0.
            customPayParam.setProduct_price((float) object.getDouble("price"));
            customPayParam.setCp_order_id(object.getString("orderID"));
            customPayParam.setExt(object.getString("extension"));
            customPayParam.setCurrency("CNY");

            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setServer_id(object.getString("serverId"));
            roleInfo.setServer_name(object.getString("serverName"));
            roleInfo.setRole_id(object.getString("roleId"));
            roleInfo.setRole_name(object.getString("roleName"));
            roleInfo.setRole_level(object.getInt("roleLevel"));
            roleInfo.setRole_vip(object.getInt("vip"));
            // Currency is fixed to CNY and the role's event is fixed at 5 for every payment.
            roleInfo.setEvent(5);
            customPayParam.setRole(roleInfo);

            activity.openPay(customPayParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void login() {
        activity.openLogin();
    }

    @JavascriptInterface
    public void phoneModel(){
        activity.phoneModel();
    }

}
