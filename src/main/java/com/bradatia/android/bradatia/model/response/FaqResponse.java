/*
 * Response of getFaq: the FAQ entries asked for by one imei_service_id.
 */
package com.bradatia.android.bradatia.model.response;

import java.util.List;

public class FaqResponse extends ServiceResponse {
    public List<Faq> data;
}
