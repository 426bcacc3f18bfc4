/*
 * One menu entry; MainActivity shows its title and ignores the url.
 */
package com.bradatia.android.bradatia.model.response;

public class Menu {
    public String title, url;
}
