/*
 * Checks the agreement flow of Splash through Robolectric. On the first launch a dialog is shown.
 * Agreeing stores eula_displayed in SplashPrefs and starts MainActivity after a delay, declining
 * only finishes, and a launch with the flag already stored skips the dialog. Delays are tested by
 * moving the main looper's clock rather than by waiting in real time.
 */
package com.belrinia.Music.musicdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("SplashPrefs", 0);

    private static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the given span of simulated time, so
        // delayed starts fire without a real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertStartedMain(Splash splash) {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void agreeingStoresTheFlagAndStartsMainAfterOneSecondInPlaceOfSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("eula_displayed", false));
        // Nothing has started at 900 ms and the start is there by 1100 ms, which pins the delay
        // near one second.
        idleFor(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(200);
        assertStartedMain(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningFinishesAndStoresNothing() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Five simulated seconds leave room for any delayed start, so a null next activity means
        // none was scheduled.
        idleFor(5000);

        assertTrue(splash.isFinishing());
        assertTrue(prefs.getAll().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchStartsMainAtOnceInPlaceOfSplashWithoutDialog() {
        // commit writes synchronously, so the flag is stored before Splash reads it during setup.
        prefs.edit().putBoolean("eula_displayed", true).commit();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertStartedMain(controller.get());
        assertTrue(controller.get().isFinishing());
    }
}
