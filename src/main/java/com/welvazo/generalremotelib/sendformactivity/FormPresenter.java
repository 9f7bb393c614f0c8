/*
 * Drives the send-form screen: it reads an intent extra to pick one FormMode, wires the views,
 * then lets the mode start. Send clicks are gated by the mode's validity and isSending result. The
 * mode reports back through onSubmitResult and setPhotoReady from FormContainer. Success marks the
 * form sent and finishes the activity; failure re-enables the send button. The send button is
 * state shared between this class and the mode's callbacks.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.sendformactivity.form.GeneralRequestForm;
import com.welvazo.generalremotelib.sendformactivity.form.MissingRemoteForm;
import com.welvazo.generalremotelib.sendformactivity.form.SendFormController;
import com.welvazo.generalremotelib.sendformactivity.form.TvMissingForm;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

class FormPresenter implements FormContainer {
    private final Activity activity;
    private final Resources resources;
    private FormMode mode;
    /**
     * Set only on a successful submit; once true, every send click is ignored.
     */
    private boolean formSent;

    private LinearLayout feedbackLayout;
    private TextView sendButton;

    FormPresenter(Activity activity) {
        this.activity = activity;
        resources = activity.getResources();
    }

    void start() {
        setupModeFromIntent();
        setupViews();
        // Runs last so the send button already exists when the mode calls setPhotoReady or
        // onSubmitResult.
        mode.start();
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSendClicked();
        }
    };

    private void onSendClicked() {
        if (formSent) return;
        if (mode.isFormValid()) {
            // The button stays disabled until onSubmitResult re-enables it on failure, which
            // blocks duplicate sends.
            if (mode.isSending()) {
                sendButton.setEnabled(false);
            } else {
                // The form is valid but the mode did not start sending, so the button stays
                // enabled for another try.
                UiUtils.showToast(activity, resources.getString(R.string.comment_not_sent));
            }
        } else {
            UiUtils.showToast(activity, resources.getString(R.string.form_fields_error));
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the feedback layout's window token, so setupViews must have run first.
        imm.hideSoftInputFromWindow(feedbackLayout.getWindowToken(), 0);
    }

    private void setupModeFromIntent() {
        // The extra name is "no_tv" with default 0; values other than 1 to 4 assign no mode,
        // leaving mode null when start() reaches mode.start().
        int mFeedbackType = activity.getIntent().getIntExtra("no_tv", 0);
        switch (mFeedbackType) {
            case 1: // general comment
                CrashLogger.log("user clickedIrOrSmart on about state");
                mode = new GeneralRequestForm(activity, this);
                break;
            case 2:
                CrashLogger.log("user clickedIrOrSmart on tv is missing state");
                Analytics.logEvent(activity, "missing_tv_clicked", Analytics.deviceStateBundle());
                mode = new TvMissingForm(activity, this);
                break;
            case 3: // missing state
                CrashLogger.log("user clickedIrOrSmart on remote missing state");
                mode = new MissingRemoteForm(activity, this);
                break;
            case 4:
                CrashLogger.log("user requested to open the smart tv user page to send us his email");
                Analytics.logEvent(activity, "smart_tv_user_clicked_yes_opens_feedback_activity", Analytics.deviceStateBundle());
                mode = new SendFormController(activity, this);
                break;

        }
    }

    private void setupViews() {
        feedbackLayout = activity.findViewById(R.id.feedback_include);

        TextView contributorsView = activity.findViewById(R.id.contributors_tv);
        View.OnClickListener contributorsClick = createContributorsClickListener();
        contributorsView.setOnClickListener(contributorsClick);

        showVersion();
        // Four-digit current year, passed as the format argument of R.string.credits.
        @SuppressLint("SimpleDateFormat") String formattedYear = new SimpleDateFormat("yyyy").format(new Date());
        TextView credits = activity.findViewById(R.id.credits);
        sendButton = activity.findViewById(R.id.form_send_button_text_view);
        sendButton.setOnClickListener(sendClickListener);
        credits.setText(resources.getString(R.string.credits, formattedYear));
    }

    private View.OnClickListener createContributorsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog shows it.
                new ContributorsDialog(activity);
            }
        };
    }

    private void showVersion() {
        TextView version = activity.findViewById(R.id.version_placeholder);
        version.requestFocus();
        try {
            version.setText("Version: " + activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Casts the mode, so it only works when the intent chose MissingRemoteForm (value 3); any
     * other mode throws ClassCastException.
     */
    public void attachPhoto(String path){
        ((MissingRemoteForm) mode).onPhotoCaptured(path);
    }

    @Override
    public void onSubmitResult(boolean success) {
        if(success){
            CrashLogger.log("user upload success");
            // Set before finish so any later send clicks are ignored while the activity closes.
            formSent = true;
            hideKeyboard();
            UiUtils.showToast(activity, resources.getString(R.string.form_successfully_sent));
            activity.finish();
        }
        else {
            CrashLogger.log("user upload failed");
            UiUtils.showToast(activity, resources.getString(R.string.comment_not_sent));
            // Undoes the disable from onSendClicked so the user can retry.
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void setPhotoReady(boolean enabled) {
        // Lets the mode toggle the send button directly; a true value re-enables it even if
        // onSendClicked disabled it.
        sendButton.setEnabled(enabled);
    }

    public void destroy(){
        // Forwards teardown; called from the activity's onDestroy.
        mode.destroy();
    }
}
