/* Stand-in for ShareTrace's install listener (the install-trace SDK is not served). */
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int code, String msg);
}
