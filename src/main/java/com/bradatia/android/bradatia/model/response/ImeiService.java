/*
 * One IMEI service entry of ImeiServiceResponse, with a double price.
 */
package com.bradatia.android.bradatia.model.response;

public class ImeiService {
    public int id;
    public String name;
    public double price;
}
