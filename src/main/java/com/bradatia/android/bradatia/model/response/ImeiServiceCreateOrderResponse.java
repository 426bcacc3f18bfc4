/*
 * Response of createImeiServiceOrder, holding one Order in data.
 */
package com.bradatia.android.bradatia.model.response;

import com.bradatia.android.bradatia.model.response.Order.Order;

public class ImeiServiceCreateOrderResponse extends ServiceResponse {
    public Order data;
}
