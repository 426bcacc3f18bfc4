/*
 * Response of getImeiServices, with the list of services in data.
 */
package com.bradatia.android.bradatia.model.response;

import java.util.List;

public class ImeiServiceResponse extends ServiceResponse {
    public List<ImeiService> data;
}
