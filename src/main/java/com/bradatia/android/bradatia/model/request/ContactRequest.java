/*
 * Contact message fields; any field left unset stays null.
 */
package com.bradatia.android.bradatia.model.request;

public class ContactRequest {
    public String name, email, phone, subject, message;
}
