package com.belrinia.Music.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.voidplus.soundcloud.SoundCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoundCloudApi;

@RunWith(RobolectricTestRunner.class)
public class MainArrayAdapterTest {

    private SoundCloudApi api;
    private MainArrayAdapter adapter;

    @Before
    public void listAllTracks() throws Exception {
        api = new SoundCloudApi();
        System.setProperty(SoundCloud.API_PROPERTY, api.url());
        // Catalogue order: Morning Rain (downloadable), Night Drive (not downloadable, over an
        // hour), Rainy Street (no genre), Quiet Harbor (no artwork), Lost Tape (not streamable).
        adapter = new MainArrayAdapter(RuntimeEnvironment.getApplication(),
                new SoundCloud("id", "secret").get("tracks", new String[] {"q", ""}));
    }

    @After
    public void stopApi() {
        api.stop();
        System.clearProperty(SoundCloud.API_PROPERTY);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row, so each call is independent of
        // earlier ones.
        return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void rowsShowTrackDetailsOnAlternatingColors() {
        View downloadable = row(0);
        assertEquals("Morning Rain", text(downloadable, R.id.textView_main_song_name));
        // Positions 0 and 2 get #99FFFFFF and position 1 gets #99D5D5D5, so the row colour
        // alternates by position. The inner layout's green tint appears only on the downloadable
        // track.
        assertEquals(Color.parseColor("#99FFFFFF"), background(downloadable));
        assertEquals(Color.parseColor("#1000CC00"),
                background(downloadable.findViewById(R.id.row_main_layout)));
        assertEquals(View.VISIBLE, downloadable.findViewById(R.id.imageView_downloadcount).getVisibility());
        assertEquals(View.VISIBLE, downloadable.findViewById(R.id.textView_downloads_count).getVisibility());
        assertEquals("12", text(downloadable, R.id.textView_downloads_count));
        assertEquals("30", text(downloadable, R.id.textView_favorites_count));
        assertEquals("Ambient", text(downloadable, R.id.textView_genere));
        assertEquals("4m 5s", text(downloadable, R.id.textView_duration));

        View other = row(1);
        assertEquals(Color.parseColor("#99D5D5D5"), background(other));
        assertNull(other.findViewById(R.id.row_main_layout).getBackground());
        assertEquals(View.GONE, other.findViewById(R.id.imageView_downloadcount).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.textView_downloads_count).getVisibility());
        assertEquals("2m 5s", text(other, R.id.textView_duration));

        View noGenre = row(2);
        assertEquals(Color.parseColor("#99FFFFFF"), background(noGenre));
        // A track without a genre shows a single space, not empty text.
        assertEquals(" ", text(noGenre, R.id.textView_genere));
    }

    private static int width(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void artworkArrivesThroughImageLoaderAndNoArtworkAsksForNothing() throws Exception {
        ImageView artwork = (ImageView) row(0).findViewById(R.id.imageView_artwork);
        // The artwork files are 20 pixels wide; the music_icon placeholder is 32.
        for (int i = 0; i < 200 && width(artwork) != 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, width(artwork));

        // Quiet Harbor has no artwork URL, so its image view holds no drawable at all, not even
        // the placeholder.
        assertNull(((ImageView) row(3).findViewById(R.id.imageView_artwork)).getDrawable());
    }

    @Test
    public void nonStreamableRowIsLeftUnfilled() {
        View row = row(4);
        assertEquals("", text(row, R.id.textView_main_song_name));
        assertEquals("", text(row, R.id.textView_duration));
    }

    @Test
    public void recycledRowKeepsNothingOfItsLastTrack() throws Exception {
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Reuses one row across tracks. After the downloadable track's green tint, the next track
        // must clear it, since a recycled view keeps whatever the previous call set.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        assertNull(row.findViewById(R.id.row_main_layout).getBackground());

        adapter.getView(3, row, parent);
        // The wait lets any late image load land, so a null drawable shows that the track without
        // artwork leaves the image empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) row.findViewById(R.id.imageView_artwork)).getDrawable());

        // The unfilled row is still the recycled view; the test expects its title reset to empty
        // and its downloads count visible.
        View unfilled = adapter.getView(4, row, parent);
        assertEquals("", text(unfilled, R.id.textView_main_song_name));
        assertEquals(View.VISIBLE, unfilled.findViewById(R.id.textView_downloads_count).getVisibility());
    }

    @Test
    public void convertMillisSplitsIntoUnitsAndLeavesOutZeros() {
        long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
        // Traced: 360 days make 1 year, 60 more make 2 months of 30 days, leaving 3 days, 4 hours,
        // 5 minutes and 6 seconds. Units are joined by " ," and the last one reads "seconds".
        assertEquals("1 year(s) ,2 month(s) ,3 day(s) ,4 hour(s) ,5 min(s) ,6 seconds",
                MainArrayAdapter.convertMillis(360 * day + 2 * 30 * day + 3 * day + 4 * hour
                        + 5 * minute + 6 * second));
        // Units that come to zero are left out, so an hour and six seconds skip days and minutes;
        // zero milliseconds give an empty string.
        assertEquals("1 hour(s) ,6 seconds", MainArrayAdapter.convertMillis(hour + 6 * second));
        assertEquals("", MainArrayAdapter.convertMillis(0));
    }
}
