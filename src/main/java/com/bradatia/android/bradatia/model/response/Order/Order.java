/*
 * The order record that all six order response types hold in data.
 */
package com.bradatia.android.bradatia.model.response.Order;

public class Order {
    public int id, model_id;
    public String email, imei, status, payment_id, charge_id;
}
