/*
 * One manufacturer entry of ManufacturerResponse, with an id and a name.
 */
package com.bradatia.android.bradatia.model.response.manufacturer;

public class Manufacturer {
    public int id;
    public String name;
}
