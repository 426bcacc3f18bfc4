/*
 * Response of getNetworks, with the list of networks held in data.
 */
package com.bradatia.android.bradatia.model.response.network;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.List;

public class NetworkResponse extends ServiceResponse {
    public List<Network> data;
}
