/*
 * Response of getProducts, with the list of products held in data.
 */
package com.bradatia.android.bradatia.model.response.product;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.List;

public class ProductResponse extends ServiceResponse {
    public List<Product> data;
}
