/*
 * Read-only real-name data. With no setters or constructor, only reflection such as Gson can fill
 * the fields.
 */
package com.zenrotor.sdkmaster.model;

public class InnerAuthInfo {
    private int status;
    private String real_name;
    private String id_card;
    private String birthday;

    public int getStatus() { return status; }
    public String getRealName() { return real_name; }
    public String getId_card() { return id_card; }
    public String getBirthday() { return birthday; }
}
