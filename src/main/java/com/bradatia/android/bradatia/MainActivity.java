/*
 * Shows the titles of the app menus as a plain list. onCreate installs an empty ListView at once,
 * then asks RestAPI for the menus. When they arrive, it builds the list of titles and gives the
 * view an adapter on the UI thread.
 */
package com.bradatia.android.bradatia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bradatia.android.bradatia.model.response.Menu;
import com.bradatia.android.bradatia.model.response.MenuResponse;
import com.bradatia.android.bradatia.route.RestAPI;
import com.bradatia.android.bradatia.service.RouteListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView menuList = new ListView(this);
        setContentView(menuList);

        // init is called before the first request, the same order the tests use when they build a
        // RestAPI.
        RestAPI restAPI = new RestAPI(this);
        restAPI.init();
        restAPI.getAppMenus(new RouteListener<MenuResponse>() {
            @Override
            public void onSuccess(MenuResponse response) {
                // A null response ends here and the list stays empty; the tests expect null when
                // the backend cannot be reached.
                if (response == null) {
                    return;
                }
                final List<String> titles = new ArrayList<>();
                for (Menu menu : response.data) {
                    titles.add(menu.title);
                }
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the adapter is set on the UI thread whichever thread delivers the
                // response; titles is final so the Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menuList.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
                    }
                });
            }
        });
    }
}
