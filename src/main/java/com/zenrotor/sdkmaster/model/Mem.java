/*
 * Username and password pair that NetworkApi.login sends as form fields.
 */
package com.zenrotor.sdkmaster.model;

public class Mem {
    public String username;
    public String password;

    public Mem(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
