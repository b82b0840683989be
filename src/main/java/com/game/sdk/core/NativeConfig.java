package com.game.sdk.core;

/**
 * The SDK's settings, read from assets by SdkNativeApi.init.
 */
public class NativeConfig {
    public String base_url;
    public String app_id;
    public String client_id;
}
