/*
 * Response of freepostOrder and payOrder, with one Order in data.
 */
package com.bradatia.android.bradatia.model.response.Order;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

public class OrderResponse extends ServiceResponse {
    public Order data;
}
