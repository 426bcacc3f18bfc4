/*
 * One country entry of CountryResponse, with an id and a name.
 */
package com.bradatia.android.bradatia.model.response.country;

public class Country {
    public int id;
    public String name;
}
