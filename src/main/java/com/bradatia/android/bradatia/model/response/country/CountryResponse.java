/*
 * Response of getCountries, with the list of countries held in data.
 */
package com.bradatia.android.bradatia.model.response.country;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.List;

public class CountryResponse extends ServiceResponse {
    public List<Country> data;
}
