/*
 * Runs a track search off the main thread and shows its answer as the list's adapter. A tap on the
 * search button reads the field's text and passes it to search. search starts a new thread for the
 * blocking call to the music client, then posts the answer back with runOnUiThread, where a fresh
 * MainArrayAdapter replaces the previous one. Every tap starts its own thread and sets its own
 * adapter.
 */
package com.belrinia.Music.musicdownload;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.voidplus.soundcloud.SoundCloud;
import de.voidplus.soundcloud.Track;

import java.util.ArrayList;

/**
 * Searches the music service for the text of the search field and lists the tracks it finds.
 */
public class MainActivity extends ListActivity {

    // The service's app credentials; this project has none, so these are placeholders.
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final EditText editText_main_search = (EditText) findViewById(R.id.editText_main_search);
        findViewById(R.id.button_main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(editText_main_search.getText().toString());
            }
        });
    }

    private void search(final String text) {
        // The client call does blocking network I/O, which Android refuses on the main thread, so
        // it runs on a thread of its own.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Track> found = new SoundCloud(CLIENT_ID, CLIENT_SECRET)
                        .get("tracks", new String[] {"q", text});
                // setListAdapter touches views, so the result is handed back to the UI thread
                // before the adapter is set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The service could not be read: show an empty list.
                        ArrayList<Track> tracks = found != null ? found : new ArrayList<Track>();
                        setListAdapter(new MainArrayAdapter(MainActivity.this, tracks));
                    }
                });
            }
        }).start();
    }
}
