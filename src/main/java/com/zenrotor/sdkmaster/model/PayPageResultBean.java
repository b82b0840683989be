/*
 * Order data for the pay screen, Serializable so MasterActivity.showPay can read it from the
 * Intent's "data" extra.
 */
package com.zenrotor.sdkmaster.model;

import java.io.Serializable;

public class PayPageResultBean implements Serializable {
    private String order_id;
    private String product_name;
    private float amount;
    private int cp_id;

    public String getOrder_id() { return order_id; }
    public String getProduct_name() { return product_name; }
    public float getAmount() { return amount; }
    public int getCp_id() { return cp_id; }
}
