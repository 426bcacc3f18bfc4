/*
 * IMEI service order fields; imei_service_id stays 0 until set.
 */
package com.bradatia.android.bradatia.model.request;

public class ImeiServiceOrderRequest {
    public String email, imei, prd, serial_number, service_type, device_id;
    public int imei_service_id;
}
