/*
 * Base of all response types here; the tests read status as success.
 */
package com.bradatia.android.bradatia.model.response;

public class ServiceResponse {
    public boolean status;
    public String message;
}
