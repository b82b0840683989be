package com.game.sdk.so;

import android.app.Activity;

import com.game.sdk.SdkNativeConstant;

public class SdkNative {
    /**
     * The platform sent with startUp: 1 is Android.
     */
    public static int getPlatformFlag(Activity activity) {
        return 1;
    }

    /**
     * Forgets the settings, so that the next init reads them again.
     */
    public static void restartSdk(Activity activity) {
        SdkNativeConstant.nativeConfig.base_url = null;
    }
}
