/*
 * Builds each SDK server request as an unstarted OkHttp Call. post starts from the phone info map
 * and adds app_id and client_id from SdkConstants.nativeConstant, the device id, the pending user
 * token and the SDK version. It then adds the endpoint's own pairs and hands the map to
 * HttpClientUtils.post. Model objects are sent as Gson JSON strings in single form fields.
 */
package com.zenrotor.sdkmaster.https;

import com.google.gson.Gson;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import app.sdk.constants.SdkConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The SDK's server calls: each sends the app's ids, the session token and the phone's info.
 */
public class NetworkApi {
    private static final NetworkApi instance = new NetworkApi();

    public static NetworkApi getInstance() {
        return instance;
    }

    /**
     * keyValues alternate key and value, so ("uid", "42") adds uid=42. An odd count throws
     * ArrayIndexOutOfBoundsException. Endpoint pairs are put last, so they overwrite a common key
     * with the same name.
     */
    private Call post(String path, String... keyValues) {
        // The map is copied into a new HashMap, so adding keys leaves the map that getPhoneInfo
        // returned untouched.
        Map<String, String> params = new HashMap<>(PhoneInfoMap.getInstance().getPhoneInfo());
        params.put("app_id", SdkConstants.nativeConstant.app_id);
        params.put("client_id", SdkConstants.nativeConstant.client_id);
        params.put("device_id", HuoApplication.getOaid());
        // The token is read on each call, so a token set later is used by later requests.
        params.put("user_token", SdkConstants.pendingToken);
        params.put("sdk_version", SdkConstants.sdkVersion);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return HttpClientUtils.getInstance().post(path, params);
    }

    public String getFloatApi() {
        // Returns a URL string rather than a Call, with the token appended without URL encoding.
        return SdkConstants.nativeConstant.base_url + "float?user_token=" + SdkConstants.pendingToken;
    }

    public Call startUp(int pf) {
        return post("startup", "pf", String.valueOf(pf));
    }

    public Call login(Mem mem) {
        return post("login", "username", mem.username, "password", mem.password);
    }

    public Call send(Sms sms) {
        return post("sms/send", "mobile", sms.mobile);
    }

    public Call loginm(Sms sms) {
        return post("sms/login", "mobile", sms.mobile, "code", sms.code);
    }

    public Call reGone() {
        return post("register/fast");
    }

    public Call queryUser(String uid) {
        return post("user/query", "uid", uid);
    }

    public Call logout() {
        return post("logout");
    }

    public Call anti(String uuid) {
        return post("anti", "uuid", uuid);
    }

    public Call get_unread(String uuid) {
        return post("msg/unread", "uuid", uuid);
    }

    public Call get_uncoupon(String uuid) {
        return post("coupon/unclaimed", "uuid", uuid);
    }

    public Call upRole(RoleInfo role) {
        return post("role/upload", "role", new Gson().toJson(role));
    }

    /**
     * Order and role travel as two JSON strings in separate form fields.
     */
    public Call preorder(Order order, RoleInfo role) {
        return post("pay/preorder", "order", new Gson().toJson(order), "role", new Gson().toJson(role));
    }

    public Call payPage(String orderId, String payToken) {
        return post("pay/page", "order_id", orderId, "pay_token", payToken);
    }

    public Call queryJuanDetails() {
        return post("coupon/list");
    }

    public Call queryOrder(String orderId) {
        return post("pay/query", "order_id", orderId);
    }

    public Call uploadErrorLog(String errorLog) {
        return post("log/error", "log", errorLog);
    }

    /**
     * revenue goes through String.valueOf, so 6.0f is sent as "6.0".
     */
    public Call ttReport(String eventType, String userId, String extra, float revenue) {
        return post("tt/report", "event_type", eventType, "user_id", userId, "extra", extra,
                "revenue", String.valueOf(revenue));
    }
}
