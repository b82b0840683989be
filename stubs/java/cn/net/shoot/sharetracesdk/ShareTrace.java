/*
 * Stand-in for ShareTrace (the install-trace SDK and its service are not served). The install
 * parameters that its service would match to this device are held in installParams; a wake-up
 * intent's query is its parameters.
 */
package cn.net.shoot.sharetracesdk;

import android.content.Intent;

public class ShareTrace {
    public static String installParams = "";

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        listener.onInstall(new AppData(installParams));
    }

    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        if (intent != null && intent.getData() != null) {
            listener.onWakeUp(new AppData(intent.getData().getQuery()));
        }
    }
}
