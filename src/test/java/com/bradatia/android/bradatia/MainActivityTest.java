/*
 * Starts the local backend, launches MainActivity under Robolectric and checks that the list holds
 * the three menu titles in order. The menus arrive asynchronously, so the test polls until an
 * adapter appears.
 */
package com.bradatia.android.bradatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.UnlockBackend;

/** The start: launches MainActivity against the stand-in and prints the menu titles it shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheMenusOfTheBackend() throws Exception {
        UnlockBackend.local();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity passes its ListView to setContentView, so the list is the first child of
        // the android.R.id.content frame.
        ListView menuList = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 200 times, 50 ms apart, for about 10 seconds. Each pass idles the main
        // looper so a posted runOnUiThread block can set the adapter.
        for (int i = 0; i < 200 && menuList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menuList.getCount(); i++) {
            titles.add(String.valueOf(menuList.getItemAtPosition(i)));
        }
        System.out.println("MainActivity shows: " + titles);
        assertEquals(Arrays.asList("Unlock my phone", "Check IMEI", "Contact us"), titles);
    }
}
