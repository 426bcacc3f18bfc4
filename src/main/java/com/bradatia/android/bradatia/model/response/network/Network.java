/*
 * One network entry, tied to a country through country_id.
 */
package com.bradatia.android.bradatia.model.response.network;

public class Network {
    public int id, country_id;
    public String name;
}
