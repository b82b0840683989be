/*
 * Login answer with public mutable fields; loginCallback reads username, password and
 * fast_login_token from it for quick-play accounts.
 */
package com.zenrotor.sdkmaster.model;

public class User {
    public String uuid;
    public String mem_id;
    public String uid;
    public String username;
    public String password;
    public String fast_login_token;
    public String user_token;
    public String cp_user_token;
    public String url;
    public InnerAuthInfo auth_info;
    public FloatInfo float_point;
    public Notice notice;
}
