/*
 * A phone number and code; sendSms passes a null code, loginBySms passes both.
 */
package com.zenrotor.sdkmaster.model;

public class Sms {
    public String mobile;
    public String code;

    public Sms(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
