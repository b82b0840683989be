/*
 * Fans out the application's activity lifecycle callbacks to registered ActivityLifecycleListener
 * objects. HuoApplication registers INSTANCE on the Application, and leak watchers add and remove
 * themselves at run time. The saving of instance state is not forwarded.
 */
package com.tencent.qapmsdk.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the application's activity callbacks and hands them to its listeners.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();
    /**
     * Copy-on-write means each loop walks a snapshot. ActivityLeakWatcher calls removeListener
     * from inside onDestroy, and this neither throws nor makes the loop skip the other listeners.
     */
    private final CopyOnWriteArrayList<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : listeners) l.onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onStop(activity);
    }

    /**
     * No listener method matches this callback, so it goes nowhere.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener l : listeners) l.onDestroy(activity);
    }
}
