package com.zenrotor.gson;

/**
 * The SDK's own Gson, a thin class over Google's (which is final); it throws Google's
 * JsonSyntaxException.
 */
public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
