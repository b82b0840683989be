/* Stand-in for the Pangle ad SDK's holder (ads are not rebuilt): init only logs. */
package com.belvaro.scmy.config;

import android.content.Context;
import android.util.Log;

public class TTAdManagerHolder {
    public static void init(Context context) {
        Log.i("TTAdManagerHolder", "init");
    }
}
