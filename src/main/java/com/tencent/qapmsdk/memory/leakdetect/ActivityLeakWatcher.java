/*
 * Watches one activity. register keeps a weak reference and subscribes to
 * ActivityLifecycleMonitor. When that same activity is destroyed, the watcher unsubscribes and
 * passes it to LeakReporter, which checks later whether it was collected. The weak reference means
 * the watcher itself doesn't keep the activity alive.
 */
package com.tencent.qapmsdk.memory.leakdetect;

import android.app.Activity;

import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleListener;
import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleMonitor;

import java.lang.ref.WeakReference;

/**
 * Hands its activity to LeakReporter once the activity is destroyed; holds it only weakly.
 */
class ActivityLeakWatcher implements ActivityLifecycleListener {
    private WeakReference<Activity> activityRef;

    void register(Activity activity) {
        activityRef = new WeakReference<>(activity);
        ActivityLifecycleMonitor.INSTANCE.addListener(this);
    }

    @Override
    public void onDestroy(Activity activity) {
        // This is an identity check, so destroy events from other activities pass through.
        if (activity == activityRef.get()) {
            ActivityLifecycleMonitor.INSTANCE.removeListener(this);
            LeakReporter.watch(activity, activity.getClass().getName());
        }
    }

    @Override
    public void onCreate(Activity activity) {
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
}
