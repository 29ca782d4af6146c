/*
 * Shows a one-time disclaimer dialog before opening MainActivity. onCreate reads an
 * "eula_displayed" flag from private preferences. If the flag is unset, it shows a dialog the user
 * must answer: agreeing stores the flag and starts a one-second MyTimer, and refusing closes the
 * activity. MyTimer's onFinish calls launchApp, which starts MainActivity and closes the splash,
 * while a set flag opens MainActivity directly.
 */
package com.belrinia.Music.musicdownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {

    /**
     * Preferences file that holds the agreement flag; renaming it would show the dialog again to
     * users who already agreed.
     */
    private String PREFS_NAME = "SplashPrefs";

    private SharedPreferences prefs;

    /**
     * Holds this activity, used as the Context for the preferences and the dialog builder.
     */
    private Splash mContext;
    /**
     * Stays null until the user agrees, which onResume relies on.
     */
    private MyTimer mTimer;
    private String the_message;
    private Dialog the_dialog;
    public static Intent overlayUIServiceIntent;
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);
        mContext = this;



        prefs = mContext.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The false default makes a fresh install or cleared app data show the dialog.
        boolean eula_displayed = prefs.getBoolean("eula_displayed", false);

        if (!eula_displayed) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        // The flag is committed before the timer starts, so the dialog is not
                        // shown again even if the activity is closed during the wait.
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            prefs.edit().putBoolean("eula_displayed", true).commit();
                            // With a 1000 ms duration and a 1000 ms interval, onFinish fires about
                            // one second after agreement.
                            mTimer = new MyTimer(1000, 1000);
                            mTimer.start();
                            break;

                        // Refusing closes the activity without storing the flag, so the next
                        // launch asks again.
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            finish();
                            break;
                    }
                }
            };

            // Because the dialog is not cancelable, the back key and outside taps cannot dismiss
            // it, so one of the two buttons must be pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage
                    ("Music Search is using Soundcloud (see soundcloud.com) to play music. Disclaimer: This app does NOT allow downloading of all tracks, only tracks allowed for downloading by the authors. Please see http://help.soundcloud.com/customer/portal/topics/39593-legal/articles for more legal info." +
                            "We do NOT contain or act as a spyware, unlike many similar apps (the required authorizations are minimal). Free Music does not contain any copyright-protected material or media. You won't be able to download music that is protected by copyright. We will not in any way collect any kind of data concerning users.  Free Music and it's author are not responsible in any way of what the user does with the music that Music Search finds. The author reminds all users that downloading copyright protected music that is not owned by the user himself is illegal.   The user only accepts sole responsibility for any use of the found songs, and the author of the Free Music application is not liable. Free Music IS NOT AFFILIATED WITH OR ENDORSED BY SOUNDCLOUD.")
                    .setPositiveButton("I agree", dialogClickListener).setNegativeButton("No", dialogClickListener)
                    .setCancelable(false).show();
        }
        else {
            // The agreed path starts MainActivity at once with no timer, in place of Splash.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void launchApp() {
        Intent intent = new Intent(Splash.this, MainActivity.class);
        startActivityForResult(intent, 0);
        // Finishing removes Splash from the back stack, so pressing back in MainActivity does not
        // return to the splash screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // On first launch mTimer is still null here, so cancel() throws and the empty catch
            // skips the restart. A timer runs from here only after the user has agreed in this
            // activity and left it before MainActivity opened; returning restarts a 3-second
            // countdown that launches MainActivity.
            mTimer.cancel();
            mTimer = new MyTimer(3000, 3000);
            mTimer.start();
        } catch (Exception e) {

        }
    }

    /**
     * Launches the main activity when the countdown finishes.
     */
    public class MyTimer extends CountDownTimer {

        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Called once when the countdown runs out, whichever duration the timer was created
            // with.
            launchApp();
        }

        /**
         * Left empty because only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
