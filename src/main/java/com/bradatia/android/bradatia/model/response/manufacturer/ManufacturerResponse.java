/*
 * Response of getManufacturers, with the list of manufacturers held in the data field.
 */
package com.bradatia.android.bradatia.model.response.manufacturer;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.List;

public class ManufacturerResponse extends ServiceResponse {
    public List<Manufacturer> data;
}
