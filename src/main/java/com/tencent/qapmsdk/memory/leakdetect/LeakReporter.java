package com.tencent.qapmsdk.memory.leakdetect;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Watches an object that should be freed: after a delay and a collection, an object still
 * reachable is reported as a leak.
 */
class LeakReporter {
    static final long CHECK_DELAY_MS = 5000;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void watch(Object object, String tag) {
        final WeakReference<Object> ref = new WeakReference<>(object);
        final String name = tag.isEmpty() ? object.getClass().getName() : tag;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runtime.getRuntime().gc();
                System.runFinalization();
                Runtime.getRuntime().gc();
                if (ref.get() != null) {
                    Log.w("LeakReporter", "leak: " + name + " is still reachable after it was destroyed");
                }
            }
        }, CHECK_DELAY_MS);
    }
}
