/*
 * Shows a snack bar asking whether the remote works after key presses. Each "no" answer moves the
 * user one step further: first a dialog, then a calibration run, then the NoIrActivity screen. The
 * notWorkingOnce and givenUp flags track the stage, and the bar's colours change to match it. The
 * bar stops appearing once the user answers yes, once the startup count reaches 7, or while it is
 * disabled. init must run before showSnackBar, since init binds the views and loads the
 * animations.
 */
package com.welvazo.generalremotelib.frags.actualremote.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.frags.actualremote.calibration.CalibrationController;
import com.welvazo.generalremotelib.frags.actualremote.calibration.CalibrationDialog;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.SmartAdapterRegistry;
import com.welvazo.generalremotelib.noir.NoIrActivity;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class IrSnackBar implements CalibrationDialog.CalibrationListener {

    /**
     * True while a delayed show is pending, so repeated key presses inside the 500 ms window post
     * only one show task.
     */
    boolean scheduled = false;
    private final Context context;
    private LinearLayout snackBarLayout;
    private Animation showAnimation, hideAnimation;
    /**
     * notWorkingOnce is set on the first no, and givenUp is set when the user taps OK on the
     * calibration's finished dialog.
     */
    private boolean givenUp, notWorkingOnce;
    private RelativeLayout frontLayout, backLayout1, backLayout2;
    private TextView snackText;
    private int defaultMargin = 30;
    private boolean enabled = true;
    private final SmartRemoteRequestListener listener;
    private CalibrationController calibration;
    private View rootView;

    public IrSnackBar(SmartRemoteRequestListener listener, Context context, String feedbackKey) {
        this.context = context;
        this.listener = listener;
        calibration = new CalibrationController(context, this, feedbackKey);
    }

    public void init(boolean isCreated, View rootView) {
        this.rootView = rootView;
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.left_to_right);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.right_to_left);
        // Only this animation gets the listener, so only its end hides the bar and updates the
        // colours; the other animation slides the bar in.
        showAnimation.setAnimationListener(animationListener);
        bindViews(isCreated);
    }

    public void showSnackBar(boolean show) {

        if (!enabled) return;
        // Returns early when the views are not bound yet, or when asked to show a bar that is
        // already visible; in every other case the startup count limit applies.
        if (snackBarLayout != null &&
                (snackBarLayout.getVisibility() != View.VISIBLE || !show)) {

            if (AppPreferences.getInstance().getStartupCount() >= 7)
                return;
        } else return;

        // Once the user has answered yes, the bar is never shown again.
        if (AppPreferences.getInstance().isIrWorks())
            return;

        if (show) {

            // Example: three key taps within 500 ms post one task, because scheduled stays true
            // until that task runs and clears it.
            final Handler handler = new Handler();
            final Runnable showRunnable = new Runnable() {
                @Override
                public void run() {
                    // Slides in with the right_to_left animation, which has no listener, so the
                    // bar stays visible afterwards.
                    snackBarLayout.startAnimation(hideAnimation);
                    snackBarLayout.setVisibility(View.VISIBLE);
                    scheduled = false;
                }
            };
            if (!scheduled) {
                handler.postDelayed(showRunnable, 500);
            }
            scheduled = true;


        } else {

            // The left_to_right animation's listener sets the bar GONE when it ends.
            if (snackBarLayout.getVisibility() == View.VISIBLE) {
                snackBarLayout.startAnimation(showAnimation);
            }
        }


    }

    /**
     * Both answer buttons share one click listener, which tells them apart by id.
     */
    private void bindViews(boolean isCreated) {

        frontLayout = rootView.findViewById(R.id.snack_bar_front_rl);
        backLayout1 = rootView.findViewById(R.id.snack_bar_back_rl_1);
        backLayout2 = rootView.findViewById(R.id.snack_bar_back_rl_2);
        snackText = rootView.findViewById(R.id.snack_bar_tv);
        snackBarLayout = rootView.findViewById(R.id.ir_snackbar_ll);
        ImageView yesButton = rootView.findViewById(R.id.ir_works_yes_btn);
        ImageView noButton = rootView.findViewById(R.id.ir_works_no_btn);
        yesButton.setOnClickListener(buttonClickListener);
        noButton.setOnClickListener(buttonClickListener);


    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            // The order of these branches matters: yes is checked first, then givenUp before
            // notWorkingOnce, so each no advances one stage. Example: the first no shows the
            // dialog and the second starts calibration. After OK on the calibration's finished
            // dialog, any further no opens NoIrActivity.
            if (R.id.ir_works_yes_btn == id) {

                AppPreferences.getInstance().setIrWorks();

                CrashLogger.log("user clickedIrOrSmart on snack bar. IR works");
                Analytics.logEvent(context, "remote_works", Analytics.deviceStateBundle());

                snackBarLayout.startAnimation(showAnimation);

            } else if (givenUp) {

                CrashLogger.log("user clickedIrOrSmart on snack bar. IR doesn't work third time");
                Intent intent = new Intent(context, NoIrActivity.class);
                context.startActivity(intent);
                Analytics.logEvent(context, "remote_not_works", Analytics.deviceStateBundle());
            } else if (notWorkingOnce) {


                CrashLogger.log("user clickedIrOrSmart on snack bar. IR doesn't work twice");
                snackBarLayout.startAnimation(showAnimation);
                calibration.start();

            } else { //not works first clicked

                notWorkingOnce = true;
                showNoIrDialog();
                snackBarLayout.startAnimation(showAnimation);


            }

        }
    };


    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            snackBarLayout.setVisibility(View.GONE);

            // Applies the first-stage colours after the first no. Once givenUp is set, onOkClicked
            // has already applied the second-stage colours, and this check leaves them alone.
            if (notWorkingOnce && !givenUp) {
                setSnackState(1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Changes the existing layout params in place; snackBarLayout must already be bound by init.
     */
    public void setBottomMargin(int margin) {

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) snackBarLayout.getLayoutParams();
        p.bottomMargin = margin;
    }


    /**
     * Both cancel paths are turned off, so the dialog closes through its OK text view; the dialog
     * is also returned to the caller.
     */
    public Dialog showNoIrDialog() {
        final TrackedDialog dialog = new TrackedDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remote_not_work_dialog);
        TextView ys = dialog.findViewById(R.id.point_to_tv_dialog_ok_btn);

        ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog(dialog);
            }
        });


        dialog.show();

        CrashLogger.log("show dialog:  Point to tv dialog (user clickedIrOrSmart on NO on snackbar)");
        dialog.setOnCancelListener(dialogCancelListener(dialog));

        return dialog;
    }

    private DialogInterface.OnCancelListener dialogCancelListener(final TrackedDialog dialog) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CrashLogger.log("dismiss dialog:  Point to tv dialog");
                dialog.dismissDialog(dialog);
            }
        };
    }

    @Override
    public void onCalibrationResult(boolean didIRWork) {

        if (didIRWork) {
            if (SmartAdapterRegistry.SmartAdapterFactory.isEnabled()) {
                listener.onSmartRemoteRequested();
            } else {
                Analytics.logEvent(context, "smart_remote_dialog_clicked_yes", Analytics.deviceStateBundle());
                // Setting this flag makes later calibration runs skip the feedback form and go
                // straight to the end message.
                AppPreferences.getInstance().setSmartRemoteSent(true);
                context.startActivity(new Intent(context, SendFormActivity.class).putExtra("no_tv", 4).putExtra("remoteType", calibration.getFeedbackText()));

            }
        } else {
            Analytics.logEvent(context, "smart_remote_dialog_clicked_no", Analytics.deviceStateBundle());
            calibration.showEndMessage();
        }


    }

    @Override
    public void onOkClicked() {
        // Reached from the OK button on the calibration's finished dialog; after this, the next no
        // opens NoIrActivity.
        givenUp = true;
        setSnackState(2);
    }

    /**
     * Any state other than 1 selects the second-stage colours, and the text is reset to the same
     * question in both cases.
     */
    public void setSnackState(int state) {
        snackText.setText(context.getString(R.string.remote_works_question_snackbar));

        int frontBackground, backBackGround;

        if (state == 1) {
            frontBackground = R.color.snack_bar_modified_front_once;
            backBackGround = R.color.snack_bar_modified_back_once;
        } else {
            frontBackground = R.color.snack_bar_modified_front_twice;
            backBackGround = R.color.snack_bar_modified_back_twice;
        }

        frontLayout.setBackgroundColor(ContextCompat.getColor(context, frontBackground));

        backLayout1.setBackgroundColor(ContextCompat.getColor(context, backBackGround));
        backLayout2.setBackgroundColor(ContextCompat.getColor(context, backBackGround));

    }

    public void setEnabled(boolean p) {
        this.enabled = p;
    }

    public interface SmartRemoteRequestListener {
        void onSmartRemoteRequested();
    }
}
