/*
 * Lazily fills one shared map with brand, model, OS version and "android" on first use, then
 * returns that same mutable map to every caller.
 */
package com.zenrotor.sdkmaster.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's model and system, sent with every server call.
 */
public class PhoneInfoMap {
    private static final PhoneInfoMap instance = new PhoneInfoMap();
    private final Map<String, String> phoneInfo = new HashMap<>();

    public static PhoneInfoMap getInstance() {
        return instance;
    }

    public Map<String, String> getPhoneInfo() {
        // Filled only while empty, so a caller that clears the map causes a refill.
        if (phoneInfo.isEmpty()) {
            phoneInfo.put("brand", Build.BRAND);
            phoneInfo.put("model", Build.MODEL);
            phoneInfo.put("os_version", Build.VERSION.RELEASE);
            phoneInfo.put("os", "android");
        }
        return phoneInfo;
    }
}
