/* Stand-in for the Pangle ad SDK's holder (ads are not rebuilt): init only marks it started. */
package com.belvaro.scmy.config;

import android.content.Context;
import android.util.Log;

public class TTAdManagerHolder {
    public static boolean sInit;

    public static void init(Context context) {
        sInit = true;
        Log.i("TTAdManagerHolder", "init");
    }
}
