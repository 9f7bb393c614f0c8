/*
 * Drives a form screen that asks the user for an email address and stores it, with device details,
 * in Firebase Realtime Database. The constructor reads the intent and binds the views. start then
 * shows the titles, the email field and the suffix text, and hides the other inputs. isFormValid
 * gates sending on the email text, and isSending queues the write and reports the server's answer
 * later through FormContainer.onSubmitResult. destroy drops the view references, so it must be the
 * last call.
 */
package com.welvazo.generalremotelib.sendformactivity.form;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.sendformactivity.FormContainer;
import com.welvazo.generalremotelib.sendformactivity.FormMode;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SendFormController implements FormMode {
    private final Activity activity;
    private ScrollView scrollView;
    private TextView titleText;
    private TextView titleText2;
    private EditText emailField;
    private EditText fullNameField;
    private EditText customField1;
    private EditText customField2;
    private EditText customField3;
    private EditText bigTextField;
    private ImageView developerLogo;
    private TextView appNameText;
    private TextView contributorsText;
    private TextView englishNoticeText;
    private TextView emailSuffixText;
    private Resources resources;
    /**
     * Generated once per controller, so every submission from this screen lands under the same
     * session node.
     */
    private final String sessionId;
    private final String remoteType;
    private final DatabaseReference database;
    private TextView versionText;
    private TextView creditsText;
    private final FormContainer listener;

    public SendFormController(Activity activity, FormContainer listener) {
        this.activity = activity;
        this.listener = listener;
        this.resources = activity.getResources();
        database = FirebaseDatabase.getInstance()
                .getReference();
        // Null when the launching intent has no "remoteType" extra; start then shows the device
        // title, because equals on null is false.
        remoteType = activity.getIntent().getStringExtra("remoteType");
        sessionId = MissingRemoteForm.generateUserId();

        // Runs in the constructor, so the activity's content view must already be set or every
        // lookup returns null.
        findViews();
    }

    private void findViews() {
        developerLogo = activity.findViewById(R.id.developerLogoIV);
        appNameText = activity.findViewById(R.id.app_name);
        contributorsText = activity.findViewById(R.id.contributors_tv);
        scrollView = activity.findViewById(R.id.parent);
        titleText = activity.findViewById(R.id.form_title_text_view);
        titleText2 = activity.findViewById(R.id.form_title_text_view2);
        fullNameField = activity.findViewById(R.id.form_full_name_text_view);
        emailField = activity.findViewById(R.id.form_email_text_view);
        customField1 = activity.findViewById(R.id.form_custom1_edit_view);
        customField2 = activity.findViewById(R.id.form_custom2_edit_view);
        customField3 = activity.findViewById(R.id.form_custom3_edit_view);
        bigTextField = activity.findViewById(R.id.form_big_text_edit_view);
        englishNoticeText = activity.findViewById(R.id.pleas_use_english_tv);
        emailSuffixText = activity.findViewById(R.id.smart_tv_user_email_suffix_tv);
        versionText = activity.findViewById(R.id.version_placeholder);
        creditsText = activity.findViewById(R.id.credits);
    }

    @Override
    public void start() {
        Picasso.with(activity)
                .load(R.drawable.crane)
                .into(developerLogo);
        emailField.setHint(resources.getString(R.string.enter_email));
        // Matches only when the extra equals the simple class name of TVRemoteObj; any other
        // value, or null, picks the smart device title.
        if (TVRemoteObj.class.getSimpleName().equals(remoteType)) {
            titleText.setText(resources.getString(R.string.smart_tv_user_title_a));
        } else {
            titleText.setText(resources.getString(R.string.smart_device_user_title_a));
        }
        titleText2.setText(resources.getString(R.string.smart_tv_user_title_b));

        // setVisible hides with GONE, so the hidden inputs take no layout space; the three views
        // below use INVISIBLE and keep their space.
        UiUtils.setVisible(titleText, true);
        UiUtils.setVisible(titleText2, true);
        UiUtils.setVisible(versionText, false);
        UiUtils.setVisible(fullNameField, false);
        UiUtils.setVisible(customField1, false);
        UiUtils.setVisible(customField2, false);
        UiUtils.setVisible(customField3, false);
        UiUtils.setVisible(bigTextField, false);
        UiUtils.setVisible(emailSuffixText, true);
        UiUtils.setVisible(creditsText, false);
        englishNoticeText.setVisibility(View.INVISIBLE);
        appNameText.setVisibility(View.INVISIBLE);
        contributorsText.setVisibility(View.INVISIBLE);

        emailField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the form to its end when the email field is tapped.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        scrollView.setBackgroundColor(ContextCompat.getColor(activity, R.color.smart_tv_email_bg));
    }

    @Override
    public boolean isSending() {
        // Any exception while reading package info or building and queuing the write lands in the
        // catch and returns false, and the listener is not called.
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            Map<String, Object> valuesUpdate = new HashMap<>();
            valuesUpdate.put("email", emailField.getText().toString());
            valuesUpdate.put("android", Build.VERSION.RELEASE);
            valuesUpdate.put("brand", Build.BRAND);
            valuesUpdate.put("localeCountry", Locale.getDefault().getCountry());
            valuesUpdate.put("manufacturer", Build.MANUFACTURER);
            valuesUpdate.put("actualRemoteType", remoteType);
            valuesUpdate.put("hasInternalIr", AppPreferences.getInstance().isInternalEmitterDefined());
            valuesUpdate.put("requestType", "smartTvRequest");


            // Writes to lastRemoteKey/sessionId/<push id>; push creates a new unique child each
            // time, so repeated sends add records instead of overwriting one.
            database.child(AppPreferences.getInstance().getLastRemoteKey())
                    .child(sessionId)
                    .push()
                    .setValue(valuesUpdate, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError,
                                               DatabaseReference databaseReference) {
                            // A null error means the write was accepted; only then is the success
                            // analytics event logged, with the device-state bundle.
                            if (databaseError == null) {
                                listener.onSubmitResult(true);
                                Analytics.logEvent(activity, "smart_tv_user_sent_email", Analytics.deviceStateBundle());
                            } else {
                                listener.onSubmitResult(false);
                            }
                        }
                    });
            // True means the write was queued, not confirmed; the real outcome arrives later in
            // onComplete.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isFormValid() {
        // The email is valid when it is non-empty and contains "@": "a@b" passes, while "ab" and
        // "" fail; no further format check is made.
        return !emailField.getText().toString().equals("") && emailField.getText().toString().contains("@");
    }

    @Override
    public void destroy() {
        // After this, start and isSending would dereference null views, so destroy must be the
        // last call on the controller.
        scrollView = null;
        emailField = null;
        fullNameField = null;
        customField1 = null;
        titleText = null;
        titleText2 = null;
        customField2 = null;
        customField3 = null;
        bigTextField = null;
        developerLogo = null;
        appNameText = null;
        contributorsText = null;
        englishNoticeText = null;
        emailSuffixText = null;
        versionText = null;
    }
}
