/*
 * Runs a timed calibration sequence. start shows a non-cancelable dialog with a gears animation,
 * and four seconds later a posted task closes it. It then shows either the finished message or a
 * feedback form, depending on whether a smart remote request was already sent. The feedback answer
 * and the OK tap on the finished dialog are both relayed to the listener given at construction,
 * which is how the caller learns the outcome.
 */
package com.welvazo.generalremotelib.frags.actualremote.calibration;

import android.content.Context;
import android.os.Handler;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.sendformactivity.smartremote.FeedbackDialog;
import com.welvazo.generalremotelib.sendformactivity.smartremote.FeedbackListener;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

public class CalibrationController
        implements CalibrationDialog.CalibrationListener, FeedbackListener {

    private CalibrationDialog dialog;
    private final Handler handler;
    private CalibrationDialog.CalibrationListener listener;
    private FeedbackDialog feedbackDialog;
    private String calibratingMessage;
    private String calibrationEndMessage;


    /**
     * Strings are loaded before the dialogs are built, and the feedback dialog is tagged with
     * feedbackKey so getFeedbackText can read it back later.
     */
    public CalibrationController(Context mainContext, CalibrationDialog.CalibrationListener listener, String feedbackKey) {
        loadStrings(mainContext);
        dialog = new CalibrationDialog(mainContext, this);
        handler = new Handler();
        this.listener = listener;
        feedbackDialog = new FeedbackDialog(mainContext, this);
        feedbackDialog.setDeviceType(feedbackKey);
    }


    public void start() {
        // startCalibration binds the dialog's views, so it has to run before getAnimationView and
        // showProgress, which use those views.
        dialog.startCalibration(true, "gears.json");
        dialog.getAnimationView().setScale(0.7f);
        showCalibratingDialog();
    }

    private void showCalibratingDialog() {
        dialog.showProgress(calibratingMessage);
        dialog.show();
        dialog.startAnimation();
        scheduleDismiss();
    }

    private void scheduleDismiss() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The task fires 4000 ms later, when the dialog may already have been dismissed or
                // lost its window; either case ends the sequence without showing anything more.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                if (dialog.getWindow() == null) {
                    return;
                }

                dialog.onDone();
                dialog.dismiss();

                // When a smart remote request was already sent, the form is skipped and the same
                // dialog is reopened in its finished state with an OK button.
                if (AppPreferences.getInstance().isSmartRemoteSent()) {
                    showEndMessage();
                } else {
                    showFeedbackForm();
                }

            }
        }, 4000);
    }

    private void showFeedbackForm() {
        feedbackDialog.show();
    }

    @Override
    public void onCalibrationResult(boolean doCalibration) {

    }

    @Override
    public void onOkClicked() {
        listener.onOkClicked();
    }

    public void loadStrings(Context context) {
        this.calibratingMessage = context.getString(R.string.calibrating_msg);
        this.calibrationEndMessage = context.getString(R.string.calibrating_end_msg);
    }

    /**
     * Called by the feedback dialog. The answer goes on to the listener, which in IrSnackBar
     * chooses between a smart remote request and the end message.
     */
    @Override
    public void onAnswer(boolean confirmed) {
        feedbackDialog.dismiss();
        listener.onCalibrationResult(confirmed);
    }

    /**
     * Relies on the views bound by start, because showFinished sets text and visibility on them.
     */
    public void showEndMessage() {
        dialog.showFinished(calibrationEndMessage);
        dialog.show();
    }

    public String getFeedbackText() {
        return feedbackDialog.getDeviceType();
    }
}
