package com.belrinia.Music.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import de.voidplus.soundcloud.SoundCloud;
import de.voidplus.soundcloud.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SoundCloudApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SoundCloudApi api;

    @Before
    public void startApi() throws Exception {
        api = new SoundCloudApi();
        System.setProperty(SoundCloud.API_PROPERTY, api.url());
    }

    @After
    public void stopApi() {
        api.stop();
        // Clearing the property sends later clients back to their default address instead of this
        // stopped server.
        System.clearProperty(SoundCloud.API_PROPERTY);
    }

    /** Types text, taps search and waits until the list gets its new adapter. */
    private static ListAdapter search(MainActivity activity, String text) throws InterruptedException {
        ListAdapter before = activity.getListAdapter();
        ((EditText) activity.findViewById(R.id.editText_main_search)).setText(text);
        activity.findViewById(R.id.button_main_search).performClick();
        // Polls up to 200 times 25 ms, about 5 s. Idling the main looper runs the runOnUiThread
        // post, and comparing by identity with the earlier adapter makes a second search wait for
        // its own result.
        for (int i = 0; i < 200 && activity.getListAdapter() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.getListAdapter();
    }

    @Test
    public void searchListsTheMatchingTracksAndNothingForNoMatch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListAdapter found = search(activity, "RAIN");
        assertTrue(found instanceof MainArrayAdapter);
        assertEquals(2, found.getCount());
        assertEquals("Morning Rain", ((Track) found.getItem(0)).getTitle());
        assertEquals("Rainy Street", ((Track) found.getItem(1)).getTitle());

        // No title contains this text, so the answer is an empty list and the adapter has no rows.
        assertEquals(0, search(activity, "no such song").getCount());
    }
}
