package com.zenrotor.gamesdk;

import android.app.Application;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleMonitor;
import com.tencent.qapmsdk.memory.leakdetect.LeakDetectStarter;

public class HuoApplication extends Application {
    private static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.INSTANCE);
        LeakDetectStarter.start();
    }

    /**
     * The device id; the OAID provider is a device service, so the system's id stands in for it.
     */
    public static String getOaid() {
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
