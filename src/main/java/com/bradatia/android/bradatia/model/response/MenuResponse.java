/*
 * Response of getAppMenus; MainActivity reads only the titles in data.
 */
package com.bradatia.android.bradatia.model.response;

import java.util.List;

public class MenuResponse extends ServiceResponse {
    public List<Menu> data;
}
