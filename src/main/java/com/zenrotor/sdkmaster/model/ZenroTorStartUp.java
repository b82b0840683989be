/*
 * Read-only startup answer: hb_time, a user token, a list of OauthInfo, an UpInfo notice and a
 * toggle int; a missing list or UpInfo stays null.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

public class ZenroTorStartUp {
    private int hb_time;
    private String user_token;
    private List<OauthInfo> oauth_list;
    private UpInfo up_info;
    private int toggle;

    public int getHb_time() { return hb_time; }
    public String getUser_token() { return user_token; }
    public List<OauthInfo> getOauth_list() { return oauth_list; }
    public UpInfo getUp_info() { return up_info; }
    public int getToggle() { return toggle; }
}
