/*
 * Reads sdk_native.properties from the app's assets into the shared
 * SdkNativeConstant.nativeConfig, then reports the outcome once through the listener. The code is
 * -1 when the file can't be opened or parsed, -2 when base_url, app_id or client_id is missing or
 * empty, and success otherwise.
 */
package com.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.core.NativeConfig;
import com.game.sdk.so.NativeInitListener;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the SDK's settings from assets/sdk_native.properties into SdkNativeConstant.nativeConfig.
 */
public class SdkNativeApi {
    private static final String CONFIG_FILE = "sdk_native.properties";

    public static void init(Context context, int platform, boolean checkedStart, NativeInitListener listener) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            p.load(in);
        } catch (Exception e) {
            listener.onInitFailure(-1, "SDK配置文件读取失败：" + e.getMessage());
            return;
        }
        // The fields are written before the check, so a -2 failure still leaves partial values in
        // the shared config.
        NativeConfig config = SdkNativeConstant.nativeConfig;
        config.base_url = p.getProperty("base_url");
        config.app_id = p.getProperty("app_id");
        config.client_id = p.getProperty("client_id");
        if (TextUtils.isEmpty(config.base_url) || TextUtils.isEmpty(config.app_id)
                || TextUtils.isEmpty(config.client_id)) {
            listener.onInitFailure(-2, "SDK配置不完整");
            return;
        }
        listener.onInitSuccess();
    }
}
