/*
 * Drives the general request variant of the shared send-form screen. It binds the activity's form
 * views, relabels the subject and content fields and shows them, hides the other two custom
 * fields, checks the input, and writes one record to the Firebase Realtime Database. The container
 * should call start once, then isFormValid before isSending, and destroy last. The outcome of the
 * write reaches the container later through onSubmitResult, not through the return value of
 * isSending, and each record lands under the last remote key, then the user id, then a fresh push
 * key.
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
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class GeneralRequestForm implements FormMode {

    private final Activity activity;
    private final Resources resources;
    private final String userId;
    private final DatabaseReference database;
    private final FormContainer formContainer;

    private TextView titleView;
    private EditText emailField;
    private EditText nameField;
    private EditText subjectField;
    private EditText customField2;
    private EditText customField3;
    private EditText contentField;

    /**
     * Views are looked up during construction, so the activity must already show the form layout;
     * an id the layout lacks leaves its field null, and later calls on that field throw.
     */
    public GeneralRequestForm(Activity activity, FormContainer formContainer) {
        this.activity = activity;
        this.formContainer = formContainer;
        this.resources = activity.getResources();
        this.database = FirebaseDatabase.getInstance().getReference();
        // With no current user this falls back to a timestamp, like MissingRemoteForm.
        this.userId = MissingRemoteForm.generateUserId();
        bindViews();
    }

    private void bindViews() {
        titleView = activity.findViewById(R.id.form_title_text_view);
        nameField = activity.findViewById(R.id.form_full_name_text_view);
        emailField = activity.findViewById(R.id.form_email_text_view);
        // The subject reuses the first custom slot of the shared layout, and the second and third
        // slots are bound only so that start can hide them.
        subjectField = activity.findViewById(R.id.form_custom1_edit_view);
        customField2 = activity.findViewById(R.id.form_custom2_edit_view);
        customField3 = activity.findViewById(R.id.form_custom3_edit_view);
        contentField = activity.findViewById(R.id.form_big_text_edit_view);
    }

    @Override
    public void start() {
        titleView.setText(resources.getString(R.string.about_form_title));
        subjectField.setHint(resources.getString(R.string.about_form_subject_hint));
        contentField.setHint(resources.getString(R.string.about_form_content_hint));

        UiUtils.setVisible(subjectField, true);
        UiUtils.setVisible(customField2, false);
        UiUtils.setVisible(customField3, false);
        UiUtils.setVisible(contentField, true);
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
            formObj.put("subject", subjectField.getText().toString());
            formObj.put("content", contentField.getText().toString());
            formObj.put("device", Build.MODEL);
            formObj.put("android", Build.VERSION.RELEASE);
            formObj.put("brand", Build.BRAND);
            formObj.put("manufacturer", Build.MANUFACTURER);
            formObj.put("appVersion", versionName);
            formObj.put("openIssue", true);
            formObj.put("hasInternalIr", AppPreferences.getInstance().isInternalEmitterDefined());
            formObj.put("requestType", "generalRequests");

            // push creates a new unique child under lastRemoteKey/userId, so repeated submissions
            // from one user are kept side by side instead of overwriting each other.
            database.child(AppPreferences.getInstance().getLastRemoteKey()).child(userId).push().setValue(formObj, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference reference) {
                    if (databaseError == null) {
                        formContainer.onSubmitResult(true);
                    } else {
                        formContainer.onSubmitResult(false);
                    }
                }
            });
            // True only means the write was issued; whether it succeeded arrives later through the
            // completion listener.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isFormValid() {
        // Fields are checked in display order and the first empty one ends the check; the two
        // hidden custom fields are never checked.
        if (nameField.getText().toString().equals("")) {
            return false;
        }
        // The email only has to be non-empty and contain an @, so for example "a@" passes.
        if (emailField.getText().toString().equals("") || !emailField.getText().toString().contains("@")) {
            return false;
        }
        if (subjectField.getText().toString().equals("")) {
            return false;
        }
        if (contentField.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // Only the edit fields are released; start, isSending and isFormValid must not run after
        // this, since they would dereference null fields.
        emailField = null;
        nameField = null;
        subjectField = null;
        customField2 = null;
        customField3 = null;
        contentField = null;
    }
}
