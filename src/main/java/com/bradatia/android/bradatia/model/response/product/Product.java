/*
 * One product entry of ProductResponse, with its price as a double.
 */
package com.bradatia.android.bradatia.model.response.product;

public class Product {
    public int id;
    public String name;
    public double price;
}
