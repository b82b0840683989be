/*
 * Stand-in for ShareTrace (the install-trace SDK and its service are not served). The install
 * parameters that its service would match to this device are held in installParams and handed on
 * later on the main thread, as the service's answer would be; a wake-up intent's query is its parameters.
 */
package cn.net.shoot.sharetracesdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ShareTrace {
    public static String installParams = "";

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        final AppData data = new AppData(installParams);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstall(data);
            }
        });
    }

    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        if (intent != null && intent.getData() != null) {
            listener.onWakeUp(new AppData(intent.getData().getQuery()));
        }
    }
}
