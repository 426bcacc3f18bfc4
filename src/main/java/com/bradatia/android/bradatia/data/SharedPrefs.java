/*
 * An empty class that declares no fields or methods.
 */
package com.bradatia.android.bradatia.data;

public class SharedPrefs {
}
