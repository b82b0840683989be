/*
 * Starts leak watching only when EnvUtil.isSupported() allows it, by adding one
 * ActivityLifecycleListener to the shared ActivityLifecycleMonitor. Every activity passed to that
 * listener's onCreate gets a new ActivityLeakWatcher. It also gets a FragmentLeakWatcher when the
 * support fragment classes exist and the activity is a support FragmentActivity. All other
 * lifecycle events are ignored.
 */
package com.tencent.qapmsdk.memory.leakdetect;

import android.app.Activity;

import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleListener;
import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleMonitor;
import com.tencent.qapmsdk.common.util.ClassUtil;
import com.tencent.qapmsdk.common.util.EnvUtil;

public class LeakDetectStarter {
    public static void start() {
        if (EnvUtil.isSupported()) {
            ActivityLifecycleMonitor.INSTANCE.addListener(new ActivityLifecycleListener() {
                @Override
                public void onCreate(Activity activity) {
                    new ActivityLeakWatcher().register(activity);

                    // Fragments are only watched when the support library is present
                    if (ClassUtil.classExists("android.support.v4.app.FragmentActivity")
                            && ClassUtil.classExists("android.support.v4.app.Fragment")
                            && ClassUtil.isInstanceOf(activity, "android.support.v4.app.FragmentActivity")) {
                        // Reached only for support FragmentActivity instances, which the cast in
                        // FragmentLeakWatcher.register requires. Other activities get only the
                        // activity watcher.
                        new FragmentLeakWatcher().register(activity);
                    }

                }

                @Override
                public void onStart(Activity activity) {
                }

                @Override
                public void onResume(Activity activity) {
                }

                @Override
                public void onPause(Activity activity) {
                }

                @Override
                public void onStop(Activity activity) {
                }

                @Override
                public void onDestroy(Activity activity) {
                }
            });
        }
    }
}
