/*
 * Response of getOrderDetail, with the one Order asked for by id.
 */
package com.bradatia.android.bradatia.model.response.Order;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

public class OrderDetailResponse extends ServiceResponse {
    public Order data;
}
