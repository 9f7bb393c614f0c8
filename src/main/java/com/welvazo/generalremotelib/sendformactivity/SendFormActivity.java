/*
 * Hosts the send-form screen: onCreate inflates the layout and hands control to a FormPresenter,
 * which picks and starts the form. Lifecycle steps are logged, a camera result is routed to the
 * presenter as a photo path, and the presenter is torn down in onDestroy.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class SendFormActivity extends AppCompatActivity {
    private FormPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_form_activity);
        CrashLogger.log("[Activity SendForm] onCreate");
        presenter = new FormPresenter(this);
        presenter.start();
    }

    /**
     * Static, so one flag covers every instance; while it is true, back presses are logged but
     * ignored.
     */
    public static boolean backDisabled ;
    @Override
    public void onBackPressed() {
        CrashLogger.log("[Activity SendForm] onBackPressed");
        if(!backDisabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        CrashLogger.log("[Activity SendForm] onStop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        CrashLogger.log("[Activity SendForm] onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        CrashLogger.log("[Activity SendForm] onPaused");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CrashLogger.log("[Activity SendForm] onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy, so the mode is released last.
        presenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // 999: request code of the take-picture intent
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // The photo path comes from AppPreferences rather than the result intent; the
            // presenter casts its mode, so this expects the missing-remote form.
            String filePath = AppPreferences.getInstance().getFilePath();
            CrashLogger.log("picture taken. If made say 1: " + resultCode);
            presenter.attachPhoto(filePath);
        }
    }




}
