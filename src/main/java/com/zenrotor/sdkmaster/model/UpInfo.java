/*
 * Update notice data: an up_status number, a URL and the text to show, read-only.
 */
package com.zenrotor.sdkmaster.model;

public class UpInfo {
    private int up_status;
    private String url;
    private String content;

    public int getUp_status() { return up_status; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
}
