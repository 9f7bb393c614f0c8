/*
 * Full-height dialog with a message, a Lottie animation and an OK button. It switches between a
 * progress state, with the animation shown and the button hidden, and a finished state that is the
 * reverse. Views are looked up only when startCalibration runs, so that call must come before any
 * method that touches them. Tapping OK notifies the listener and then dismisses the dialog.
 */
package com.welvazo.generalremotelib.frags.actualremote.calibration;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;
import chat.rocket.android.util.views.VarelaTextView;

public class CalibrationDialog extends TrackedDialog {


    private CalibrationListener listener;
    private TextView messageText;
    private LottieAnimationView animationView;
    private VarelaTextView okButton;

    /**
     * The listener is told first, so it runs even when dismiss returns early because there is no
     * window.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onOkClicked();
            dismiss();
        }
    };


    public CalibrationDialog(Context context, CalibrationListener listener) {
        super(context, R.style.FullHeightDialog);
        setContentView(R.layout.calibration_dialog);
        this.listener = listener;
    }

    /**
     * With both flags off, back presses and taps outside the dialog do not close it.
     */
    private void makeNotCancelable() {

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void startCalibration(boolean notCancelable, String json) {

        if (notCancelable) {
            makeNotCancelable();
        }
        setupViews(json);
        // Set after setupViews, which is where animationView is first assigned; the animation
        // plays at 1.5 times normal speed.
        animationView.setSpeed(1.5f);
    }


    private void setupViews(String json) {
        messageText = findViewById(R.id.rate_us_content_tv);
        animationView = findViewById(R.id.calibrating_lav);
        animationView.setAnimation(json);
        okButton = findViewById(R.id.positive_VTV);
        okButton.setOnClickListener(okClickListener);

    }

    /**
     * Without a window there is nothing to close, so the call is skipped; otherwise closing goes
     * through TrackedDialog.dismissDialog.
     */
    @Override
    public void dismiss() {

        if (getWindow() == null) {
            return;
        }

        super.dismissDialog(this);

    }

    public void showProgress(String message) {
        messageText.setText(message);
        okButton.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
    }

    void showFinished(String message) {
        messageText.setText(message);
        okButton.setVisibility(View.VISIBLE);
        animationView.setVisibility(View.GONE);
    }


    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    public void startAnimation() {
        animationView.playAnimation();
    }

    public void onDone() {
    }

    public interface CalibrationListener {
        void onCalibrationResult(boolean doCalibration);

        void onOkClicked();
    }
}
