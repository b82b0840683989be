/*
 * Turns an OkHttp response into one call of onSuccess or onError on the main thread. onResponse
 * parses the body as a JSON object, reads code and msg, and converts data into the subclass's type
 * argument. post then hands the outcome to InnerSdkManager.runMainThread. Success means code
 * equals SdkConstants.successCode; transport failures and parse errors report
 * SdkConstants.errorCode.
 */
package com.zenrotor.sdkmaster.https;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.Logger;

import app.sdk.constants.SdkConstants;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the server's reply {"code":200,"msg":"…","data":…}, turns data into T (the subclass's
 * type argument) and answers on the main thread; any other code, or no answer, goes to onError.
 */
public abstract class BaseServerCallback<T> implements Callback {
    public abstract void onSuccess(T data, String msg);

    /**
     * The default only logs; subclasses override it to react to a failure.
     */
    protected void onError(int code, String msg) {
        Logger.e("BaseServerCallback", "code=" + code + " msg=" + msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        post(Integer.parseInt(SdkConstants.errorCode), e.getMessage(), null, false);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Gson gson = new Gson();
            JsonObject body = gson.fromJson(response.body().string(), JsonObject.class);
            // A missing code throws NullPointerException, which is caught below as a parse error.
            int code = body.get("code").getAsInt();
            String msg = body.has("msg") ? body.get("msg").getAsString() : "";
            Type type = Object.class;
            // Only a direct parameterized subclass, such as new BaseServerCallback<Integer>(){},
            // exposes its type here. A subclass of LogServerCallback falls back to Object, so Gson
            // yields maps, lists and doubles.
            if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
            T data = gson.fromJson(body.get("data"), type);
            post(code, msg, data, code == Integer.parseInt(SdkConstants.successCode));
        } catch (RuntimeException e) {
            post(Integer.parseInt(SdkConstants.errorCode), "数据解析错误：" + e.getMessage(), null, false);
        } finally {
            // Closes the response on every path, including a parse failure.
            response.close();
        }
    }

    private void post(final int code, final String msg, final T data, final boolean success) {
        InnerSdkManager.getInstance().runMainThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onSuccess(data, msg);
                } else {
                    onError(code, msg);
                }
            }
        });
    }
}
