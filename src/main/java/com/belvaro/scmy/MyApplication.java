/*
 * Application subclass that runs the HuoApplication setup first, then fetches the DdmSDK instance
 * and initializes TTAdManagerHolder and TDTracker once per process.
 */
package com.belvaro.scmy;

import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.HuoApplication;
import com.belvaro.scmy.config.TTAdManagerHolder;

public class MyApplication extends HuoApplication {
    private DdmSDK sdkManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sdkManager = DdmSDK.getInstance();
        TTAdManagerHolder.init(this);
        TDTracker.initThinkingDataSDK(this);
    }
}
