/*
 * Builds the IR snack bar alone on a bare activity, as the remote screen does for a TV remote, and
 * clicks its buttons. Yes stores that IR works. The first No shows a dialog asking the user to
 * point at the TV. The second No runs the calibration, after which a smart-TV question appears
 * whose Yes starts SendFormActivity.
 */
package com.welvazo.generalremotelib.frags.actualremote.controls;

import static com.welvazo.generalremotelib.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.calibration.CalibrationDialog;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "does the remote work?" bar of the remote screen. */
@RunWith(RobolectricTestRunner.class)
public class IrSnackBarTest {
    private Activity activity;
    private View bar;

    @Before
    public void setUp() {
        // Cleared before the bar is built, so isIrWorks and isSmartRemoteSent start at their
        // defaults.
        AppPreferences.getInstance().clearPrefs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = LayoutInflater.from(activity).inflate(R.layout.ir_snackbar, null);
        // As the remote screen builds it, for a TV remote.
        IrSnackBar snackBar = new IrSnackBar(() -> { }, activity, TVRemoteObj.class.getSimpleName());
        // init attaches the bar's click handlers to the inflated view, so clicks on bar reach this
        // IrSnackBar.
        snackBar.init(true, bar);
    }

    @Test
    public void yesRecordsThatIrWorks() {
        bar.findViewById(R.id.ir_works_yes_btn).performClick();

        assertTrue(AppPreferences.getInstance().isIrWorks());
    }

    @Test
    public void noTwiceRunsTheCalibrationThenAsksAboutASmartRemote() {
        View no = bar.findViewById(R.id.ir_works_no_btn);
        no.performClick();
        // The first No shows the point-to-TV dialog, recognised here by its OK button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.point_to_tv_dialog_ok_btn));

        no.performClick();
        Dialog calibration = ShadowDialog.getLatestDialog();
        assertTrue(calibration instanceof CalibrationDialog);
        assertTrue(calibration.isShowing());

        // 4100 ms of idle lets the calibration finish and close itself, after which the question
        // dialog is shown.
        idle(4100);
        assertFalse(calibration.isShowing());
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertFalse(AppPreferences.getInstance().isIrWorks());

        // "Yes, I have a smart TV": no smart adapter here, so the e-mail form opens.
        question.findViewById(R.id.have_smart_remote_yes).performClick();
        idle(300);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendFormActivity.class.getName(), form.getComponent().getClassName());
        // The form carries no_tv set to 4 and the remote type name the bar was built with.
        assertEquals(4, form.getIntExtra("no_tv", 0));
        assertEquals(TVRemoteObj.class.getSimpleName(), form.getStringExtra("remoteType"));
        assertTrue(AppPreferences.getInstance().isSmartRemoteSent());
    }
}
