package com.zenrotor.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String json, String code);

    void initError(String json, String code);
}
