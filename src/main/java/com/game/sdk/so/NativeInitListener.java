/*
 * Receives SdkNativeApi.init's outcome: success, or a failure code with a message.
 */
package com.game.sdk.so;

public interface NativeInitListener {
    void onInitSuccess();

    void onInitFailure(int code, String message);
}
