package com.tencent.qapmsdk.common.util;

import android.os.Build;

public class EnvUtil {
    /**
     * Leak detection needs the activity callbacks (API 14) and weak references that a GC clears.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
