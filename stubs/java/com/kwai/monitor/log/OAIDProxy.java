/* Stand-in for Kuaishou TurboAgent's OAID hook (the SDK is not served). */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
