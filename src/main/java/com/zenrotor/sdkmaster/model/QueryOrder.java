/*
 * Holds an order query's answer: status, cp_status, product, payway and the amount actually paid.
 * With no setters or constructor, its fields stay null or zero unless a parser fills them.
 */
package com.zenrotor.sdkmaster.model;

public class QueryOrder {
    private String status;
    private String cp_status;
    private String product_name;
    private String product_id;
    private String payway;
    private float real_amount;

    public String getStatus() { return status; }
    public String getCpStatus() { return cp_status; }
    public String getProductName() { return product_name; }
    public String getProductId() { return product_id; }
    public String getPayway() { return payway; }
    public float getRealAmount() { return real_amount; }
}
