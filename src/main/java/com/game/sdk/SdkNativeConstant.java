/*
 * Holds the one process-wide NativeConfig that SdkNativeApi.init fills.
 */
package com.game.sdk;

import com.game.sdk.core.NativeConfig;

public class SdkNativeConstant {
    public static final NativeConfig nativeConfig = new NativeConfig();
}
