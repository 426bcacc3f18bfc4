/*
 * One phone model entry of DataResponse, including its manufacturer_id.
 */
package com.bradatia.android.bradatia.model.response;

public class PhoneModel {
    public int id, manufacturer_id;
    public String name;
}
