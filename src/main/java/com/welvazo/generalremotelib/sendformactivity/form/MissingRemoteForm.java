/*
 * Drives the missing remote variant of the send-form screen, whose submission is a text record
 * plus a photo of the remote. Tapping the photo view launches the camera through
 * CameraIntentLauncher, and onPhotoCaptured scales the picture, rewrites it into the static
 * photoFile and photoBitmap, and shows it. isFormValid will not pass until that file exists.
 * isSending then writes the record to the Realtime Database without waiting for it and uploads the
 * photo through StorageUploader, and the container learns the outcome only from the upload's
 * progress and failure callbacks.
 */
package com.welvazo.generalremotelib.sendformactivity.form;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.sendformactivity.FormContainer;
import com.welvazo.generalremotelib.sendformactivity.FormFieldStyler;
import com.welvazo.generalremotelib.sendformactivity.FormMode;
import com.welvazo.generalremotelib.sendformactivity.SendFormActivity;
import com.welvazo.generalremotelib.sendformactivity.photo.CameraIntentLauncher;
import com.welvazo.generalremotelib.sendformactivity.photo.ImageScaler;
import com.welvazo.generalremotelib.tools.Analytics;
import com.welvazo.generalremotelib.tools.DebugLog;
import com.welvazo.generalremotelib.tools.StorageUploader;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MissingRemoteForm implements CameraIntentLauncher.ActivityHost, FormMode {
    private final Activity activity;
    private final Resources resources;
    private String userId;
    private final DatabaseReference database;
    private final FormContainer formContainer;

    private TextView titleView;
    private EditText emailField;
    private EditText companyField;
    private EditText nameField;
    private EditText detailsField;
    private LinearLayout imageContainer;
    private ImageView photoView;
    private TextView pictureHint;
    private TextView uploadingText;
    private ProgressBar progressBar;

    /**
     * Static so the captured photo outlives this form instance, for example across activity
     * recreation while the camera app is open. It is cleared once an upload completes, so a later
     * instance does not reuse a submitted photo.
     */
    private static Bitmap photoBitmap;
    private static File photoFile;
    /**
     * Set on the first report of 100 percent, so a repeated 100 reaches onSubmitResult(true) and
     * the analytics event only once for each instance.
     */
    private boolean uploadDone;
    /**
     * Holds the trimmed, lower-cased company text captured in isSending, which buildUploadPath
     * reuses for the photo name.
     */
    private String companyName;
    /**
     * Runs the delayed hint check posted by the focus listener; destroy empties its queue.
     */
    private Handler handler;

    /**
     * The user id is fixed for the life of the instance, so the database record and the uploaded
     * photo name carry the same id.
     */
    public MissingRemoteForm(Activity activity, FormContainer formContainer) {
        this.activity = activity;
        this.formContainer = formContainer;
        this.resources = activity.getResources();
        this.database = FirebaseDatabase.getInstance().getReference();
        this.userId = generateUserId();
        this.handler = new Handler();
        bindViews();
    }

    private void bindViews() {
        titleView = activity.findViewById(R.id.form_title_text_view);
        nameField = activity.findViewById(R.id.form_full_name_text_view);
        emailField = activity.findViewById(R.id.form_email_text_view);
        companyField = activity.findViewById(R.id.form_custom1_edit_view);
        detailsField = activity.findViewById(R.id.form_big_text_edit_view);
        imageContainer = activity.findViewById(R.id.image_upload_container);
        photoView = activity.findViewById(R.id.photo_upload_iv);
        // Tapping the photo preview is the only path in this form that opens the camera.
        photoView.setOnClickListener(photoClickListener);
        pictureHint = activity.findViewById(R.id.picture_explain_text);
        uploadingText = activity.findViewById(R.id.progress_bar_uploading_tv);
        progressBar = activity.findViewById(R.id.progressbar);

        companyField.setOnFocusChangeListener(createFocusListener());
    }

    /**
     * After any focus change, gained or lost, waits 1.5 seconds, and if the company field is still
     * empty it turns the hint red and appends the only-English note; the contains check stops the
     * note from being appended again when focus changes repeatedly.
     */
    private View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (companyField.getText().toString().equals("") && !companyField.getHint().toString().contains(getActivity().getResources().getString(R.string.only_english))) {
                            companyField.setHintTextColor(Color.RED);
                            companyField.setHint(companyField.getHint() + " - " + getActivity().getResources().getString(R.string.only_english));
                        }
                    }
                }, 1500);
            }
        };
    }

    @Override
    public void destroy() {
        // Removing pending callbacks stops a delayed hint check from running against companyField
        // after it is set to null below.
        handler.removeCallbacksAndMessages(null);
        titleView = null;
        nameField = null;
        emailField = null;
        companyField = null;
        detailsField = null;
        imageContainer = null;
        photoView = null;
        pictureHint = null;
        uploadingText = null;
        progressBar = null;
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            takePhoto();
        }
    };

    @Override
    public void start() {
        titleView.setText(resources.getString(R.string.remote_missing_title));
        companyField.setHint(resources.getString(R.string.remote_company_name));

        // The details field is hidden and the image area is shown in its place.
        UiUtils.setVisible(companyField, true);
        UiUtils.setVisible(detailsField, false);
        UiUtils.setVisible(imageContainer, true);
    }

    @Override
    public boolean isSending() {
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            Map<String, Object> formObj = new HashMap<>();
            formObj.put("fullName", nameField.getText().toString());
            formObj.put("email", emailField.getText().toString());
            // The company text is normalised here, so "  Sony TV " becomes "sony tv", and the same
            // value goes into both the record and the upload file name.
            companyName = companyField.getText().toString().trim().toLowerCase();
            formObj.put("remoteCompany", companyName);
            formObj.put("device", Build.MODEL);
            formObj.put("android", Build.VERSION.RELEASE);
            formObj.put("brand", Build.BRAND);
            formObj.put("manufacturer", Build.MANUFACTURER);
            formObj.put("appVersion", versionName);
            formObj.put("openIssue", true);
            formObj.put("hasInternalIr", AppPreferences.getInstance().isInternalEmitterDefined());
            formObj.put("requestType", "missingRemotesRequests");
            DebugLog.log("UID: " + userId);
            // No completion listener is attached, so the result of this write is not reported; the
            // submit result comes from the upload below.
            database.child(AppPreferences.getInstance().getLastRemoteKey()).child(userId).push().setValue(formObj);
            CrashLogger.log("user picture uploading");
            // uploadForm reads photoFile, which isFormValid requires to be set; if uploadForm
            // throws, the catch returns false even though the database write above has already
            // been issued.
            uploadForm();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean isFormValid() {
        // Each check styles its own field before returning, and the first failing field ends the
        // check, so fields after it keep their earlier styling.
        boolean isNameValid = FormFieldStyler.FormValidators.isPresent(nameField.getText().toString());
        FormFieldStyler.setValidState(activity, nameField, isNameValid);
        if (!isNameValid) return false;
        boolean isEmailValid = FormFieldStyler.FormValidators.isValidEmail(emailField.getText().toString());
        FormFieldStyler.setValidState(activity, emailField, isEmailValid);
        if (!isEmailValid) return false;
        boolean isCompanyValid = FormFieldStyler.FormValidators.isNotEmpty(companyField.getText().toString());
        FormFieldStyler.setValidState(activity, companyField, isCompanyValid);
        if (!isCompanyValid) return false;
        // The photo counts as ready only after onPhotoCaptured has stored a processed file, and
        // the picture hint text is what gets styled as valid or invalid.
        boolean isPhotoReady = photoFile != null;
        FormFieldStyler.setValidState(activity, pictureHint, isPhotoReady);
        if (!isPhotoReady) return false;
        return true;
    }

    public void takePhoto() {
        // Tells the container the photo is not ready before the camera opens, so a retake
        // withdraws the earlier readiness until a new capture arrives.
        formContainer.setPhotoReady(false);
        CameraIntentLauncher cam = new CameraIntentLauncher(this);
        cam.launch();
        CrashLogger.log("user trying to take a photo");
    }

    /**
     * Expects the path the camera wrote to; ImageScaler overwrites that file with a downscaled
     * JPEG, which becomes the file to upload, and its bitmap becomes the preview.
     */
    public void onPhotoCaptured(String path) {
        File file = new File(path);
        ImageScaler imageScaler = new ImageScaler(file);
        photoFile = imageScaler.processPhoto(activity);
        photoBitmap = imageScaler.getScaledBitmap();
        formContainer.setPhotoReady(true);
        photoView.setImageBitmap(photoBitmap);
    }

    private void uploadForm() {
        // Back is blocked while uploading, and re-enabled at 100% or when the upload fails. A stalled
        // upload leaves it blocked.
        SendFormActivity.backDisabled = true;
        uploadingText.setVisibility(View.VISIBLE);
        uploadingText.invalidate();
        // Starts the bar at 3 so the user sees movement before the first report; onProgress
        // ignores values of 3 or less so the bar never moves back.
        progressBar.setProgress(3);
        Log.d("MissingRemote", "file exists? " + photoFile.exists());
        StorageUploader.uploadFile(buildUploadPath(), photoFile, new StorageUploader.UploadProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress > 3)
                    progressBar.setProgress(progress);
                if (progress == 100 && !uploadDone) {
                    uploadDone = true;
                    SendFormActivity.backDisabled = false;
                    photoFile = null;
                    photoBitmap = null;
                    formContainer.onSubmitResult(true);
                    Analytics.logEvent(activity, "missing_remote_form_sent", Analytics.deviceStateBundle());
                }
            }

            @Override
            public void onFailed() {
                // A failure lifts the back block but keeps photoFile, so the user can submit again
                // with the same picture.
                SendFormActivity.backDisabled = false;
                formContainer.onSubmitResult(false);
            }
        }, activity);
    }

    private String buildUploadPath() {
        // Builds lastRemoteKey/flag_company_userId.jpg; with key remoteA and company sony this
        // gives remoteA/<flag>_sony_<userId>.jpg, where the flag is the internal emitter setting
        // as text.
        return AppPreferences.getInstance().getLastRemoteKey() + "/" + AppPreferences.getInstance().isInternalEmitterDefined() + "_" + companyName + "_" + userId + ".jpg";
    }

    /**
     * Supplies the activity that CameraIntentLauncher uses to resolve and start the camera intent.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the signed-in Firebase user's uid, or otherwise the current time in milliseconds as
     * text, so signed-out forms created in different milliseconds get different ids.
     */
    public static String generateUserId() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            return FirebaseAuth.getInstance().getCurrentUser().getUid();
        else
            return String.valueOf(System.currentTimeMillis());
    }
}
