/*
 * Response of checkOrder, which carries a list of orders rather than one.
 */
package com.bradatia.android.bradatia.model.response.Order;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.List;

public class CheckOrderResponse extends ServiceResponse {
    public List<Order> data;
}
