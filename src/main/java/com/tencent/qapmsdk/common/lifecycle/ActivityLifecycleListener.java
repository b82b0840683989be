/*
 * Per-activity lifecycle hooks that ActivityLifecycleMonitor calls on every registered listener;
 * there is no hook for saving state.
 */
package com.tencent.qapmsdk.common.lifecycle;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
