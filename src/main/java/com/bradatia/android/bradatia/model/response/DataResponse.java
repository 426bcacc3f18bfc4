/*
 * Response of getData and getDataById, holding a list of PhoneModel.
 */
package com.bradatia.android.bradatia.model.response;

import java.util.List;

public class DataResponse extends ServiceResponse {
    public List<PhoneModel> data;
}
