/*
 * Unlock order fields; the int fields default to 0 and the strings to null.
 */
package com.bradatia.android.bradatia.model.request;

public class OrderRequest {
    public String email, imei, prd, mep, device_id, payment_gateway, payment_id, charge_id;
    public int model_id, mobile, notification;
}
