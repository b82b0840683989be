/*
 * Order id and pay token, matching the two inputs of NetworkApi.payPage.
 */
package com.zenrotor.sdkmaster.model;

public class OrderInfo {
    private String order_id;
    private String pay_token;

    public String getOrder_id() { return order_id; }
    public String getPay_token() { return pay_token; }
}
