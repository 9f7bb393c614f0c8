/*
 * Drives the missing TV variant of the send-form screen. It relabels the first two custom fields
 * as TV company and model, hides the third custom field and the big text field, checks name, email
 * and company, and writes one record to the Realtime Database under the last remote key and the
 * user id. Submission is asynchronous: isSending only issues the write, and its completion
 * listener reports the outcome to the container and, on success, logs an analytics event with the
 * company name.
 */
package com.welvazo.generalremotelib.sendformactivity.form;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.sendformactivity.FormContainer;
import com.welvazo.generalremotelib.sendformactivity.FormMode;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class TvMissingForm implements FormMode {

    private final Activity activity;
    private final Resources resources;
    private final String userId;
    private final DatabaseReference database;
    private final FormContainer formContainer;

    private TextView titleView;
    private EditText emailField;
    private EditText nameField;
    private EditText companyField;
    private EditText modelField;
    private EditText extraField;
    private EditText contentField;

    /**
     * The activity must already show the form layout, because bindViews looks up every field
     * during construction.
     */
    public TvMissingForm(Activity activity, FormContainer formContainer) {
        this.activity = activity;
        this.formContainer = formContainer;
        this.database = FirebaseDatabase.getInstance().getReference();
        // With no current user this falls back to a timestamp, like MissingRemoteForm.
        this.userId = MissingRemoteForm.generateUserId();
        this.resources = activity.getResources();
        bindViews();
    }

    private void bindViews() {
        titleView = activity.findViewById(R.id.form_title_text_view);
        nameField = activity.findViewById(R.id.form_full_name_text_view);
        emailField = activity.findViewById(R.id.form_email_text_view);
        companyField = activity.findViewById(R.id.form_custom1_edit_view);
        // Company and model reuse the first and second custom slots of the shared layout; the
        // third slot and the big text field are bound only so that start can hide them.
        modelField = activity.findViewById(R.id.form_custom2_edit_view);
        extraField = activity.findViewById(R.id.form_custom3_edit_view);
        contentField = activity.findViewById(R.id.form_big_text_edit_view);
    }

    @Override
    public void start() {
        titleView.setText(resources.getString(R.string.tv_not_in_list_title));
        companyField.setHint(resources.getString(R.string.tv_company));
        modelField.setHint(resources.getString(R.string.tv_model));

        UiUtils.setVisible(companyField, true);
        UiUtils.setVisible(modelField, true);
        UiUtils.setVisible(extraField, false);
        UiUtils.setVisible(contentField, false);
    }

    @Override
    public boolean isSending() {
        try {
            // If the package lookup fails, it throws into the catch, so nothing is written and
            // isSending returns false.
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            Map<String, Object> formObj = new HashMap<>();
            formObj.put("fullName", nameField.getText().toString());
            formObj.put("email", emailField.getText().toString());
            // The company text is sent exactly as typed, unlike the missing remote form, which
            // trims and lower-cases it.
            final String company = companyField.getText().toString();
            formObj.put("tvCompany", company);
            formObj.put("tvModel", modelField.getText().toString());
            formObj.put("device", Build.MODEL);
            formObj.put("android", Build.VERSION.RELEASE);
            formObj.put("brand", Build.BRAND);
            formObj.put("manufacturer", Build.MANUFACTURER);
            formObj.put("appVersion", versionName);
            formObj.put("openIssue", true);
            formObj.put("hasInternalIr", AppPreferences.getInstance().isInternalEmitterDefined());
            formObj.put("requestType", "missingTVRequests");
            // push creates a fresh child under lastRemoteKey/userId for each submission, so
            // earlier requests from the same user are kept.
            database.child(AppPreferences.getInstance().getLastRemoteKey()).child(userId).push().setValue(formObj,  new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference reference) {
                    if (databaseError == null) {
                        formContainer.onSubmitResult(true);
                        // The company is read from the field before the write is issued, so it
                        // stays available even if destroy ran before the write completed.
                        Analytics.logEvent(activity, "missing_tv_form_sent", Analytics.missingCompanyBundle(company));
                    } else {
                        formContainer.onSubmitResult(false);
                    }
                }
            });
            // True means the write was issued, not that it succeeded.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isFormValid() {
        // Checks stop at the first empty field, and the model is never checked, so a request with
        // an empty model still passes.
        if (nameField.getText().toString().equals("")) {
            return false;
        }
        // The email only has to be non-empty and contain an @, so for example "x@y" passes.
        if (emailField.getText().toString().equals("") || !emailField.getText().toString().contains("@")) {
            return false;
        }
        if (companyField.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // Releases the field references; start, isSending and isFormValid must not run after this,
        // since they would dereference null fields.
        emailField = null;
        nameField = null;
        companyField = null;
        modelField = null;
        extraField = null;
        contentField = null;
    }
}
