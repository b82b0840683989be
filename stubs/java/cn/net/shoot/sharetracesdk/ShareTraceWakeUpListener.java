/* Stand-in for ShareTrace's wake-up listener (the install-trace SDK is not served). */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceWakeUpListener {
    void onWakeUp(AppData appData);
}
