package com.belrinia.Music.musicdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import de.voidplus.soundcloud.SoundCloud;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SoundCloudApi;

/**
 * Runs the app in its host, Robolectric, as a person would use it, against the stand-in API:
 * mvn -B test -Dtest=Start -Dquery=rain [-Dagree=no]. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static void idle(long millis) throws InterruptedException {
        // Sleeps in real time so background threads such as the search and the image loads make
        // progress. It then moves the looper clock by the same span so delayed posts fall due.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden field prints as "-" so it can be told apart from empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void run() throws Exception {
        SoundCloudApi api = new SoundCloudApi();
        System.setProperty(SoundCloud.API_PROPERTY, api.url());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null) {
                // Any value except "no" agrees, and agreeing is the default.
                boolean agree = !"no".equals(System.getProperty("agree", "yes"));
                System.out.println("Agreement shown; answering " + (agree ? "I agree" : "No"));
                dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE
                        : DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            // 1100 ms covers the roughly one-second delay before Splash starts MainActivity.
            idle(1100);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            // With no next activity the dialog was declined; the run reports whether Splash is
            // finishing and what it stored, then ends.
            if (next == null) {
                System.out.println("Splash finished: " + splash.get().isFinishing() + "; stored: "
                        + splash.get().getSharedPreferences("SplashPrefs", 0).getAll());
                return;
            }
            // Robolectric does not launch the started activity by itself, so MainActivity is built
            // from the captured intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

            String query = System.getProperty("query", "");
            System.out.println("Searching for \"" + query + "\"");
            ((EditText) main.findViewById(R.id.editText_main_search)).setText(query);
            main.findViewById(R.id.button_main_search).performClick();
            // A fresh MainActivity has no adapter, so null means the search has not answered yet.
            // This waits up to 400 times 25 ms, about 10 s.
            for (int i = 0; i < 400 && main.getListAdapter() == null; i++) {
                idle(25);
            }
            ListAdapter list = main.getListAdapter();
            View[] rows = new View[list == null ? 0 : list.getCount()];
            for (int i = 0; i < rows.length; i++) {
                // Rows are inflated before the wait below so their artwork loads start and can
                // finish during it.
                rows[i] = list.getView(i, null, main.getListView());
            }
            idle(1000);

            // The width of music_icon tells the placeholder apart from downloaded artwork, which
            // has a different width.
            int placeholder = BitmapFactory.decodeResource(main.getResources(), R.drawable.music_icon).getWidth();
            System.out.println(rows.length + " track(s)");
            for (View row : rows) {
                ImageView artwork = (ImageView) row.findViewById(R.id.imageView_artwork);
                String art = !(artwork.getDrawable() instanceof BitmapDrawable) ? "none"
                        : ((BitmapDrawable) artwork.getDrawable()).getBitmap().getWidth() == placeholder
                        ? "placeholder" : "arrived";
                System.out.println("| " + text(row, R.id.textView_main_song_name)
                        + " | genre " + text(row, R.id.textView_genere)
                        + " | " + text(row, R.id.textView_duration)
                        + " | favourites " + text(row, R.id.textView_favorites_count)
                        + " | downloads " + text(row, R.id.textView_downloads_count)
                        + " | artwork " + art + " |");
            }
        } finally {
            api.stop();
        }
    }
}
