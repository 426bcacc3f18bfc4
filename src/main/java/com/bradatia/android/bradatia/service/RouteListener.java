/*
 * Single-method callback for one response of type T, so a lambda or method reference can implement
 * it, as the tests do.
 */
package com.bradatia.android.bradatia.service;

public interface RouteListener<T> {
    void onSuccess(T response);
}
