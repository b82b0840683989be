/*
 * Outcome of DdmSDK.uploadRole; a failure carries a JSON string.
 */
package com.zenrotor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String json);
}
