/*
 * Response of getSetting: settings as a string-to-string map, read by keys such as currency.
 */
package com.bradatia.android.bradatia.model.response.product;

import com.bradatia.android.bradatia.model.response.ServiceResponse;

import java.util.Map;

public class SettingResponse extends ServiceResponse {
    public Map<String, String> data;
}
