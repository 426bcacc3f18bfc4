/*
 * Response of setfinalstatus: the inherited status and message plus one Order.
 */
package com.bradatia.android.bradatia.model;

import com.bradatia.android.bradatia.model.response.Order.Order;
import com.bradatia.android.bradatia.model.response.ServiceResponse;

public class FinalStatusMainResponse extends ServiceResponse {
    public Order data;
}
