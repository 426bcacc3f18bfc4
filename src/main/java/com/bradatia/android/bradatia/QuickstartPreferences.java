package com.bradatia.android.bradatia;

public class QuickstartPreferences {
    // the push token sent with orders; nothing in this app registers for push, so it stays null
    public static String deviceToken;
}
