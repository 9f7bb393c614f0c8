package com.welvazo.generalremotelib.sendformactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

import standin.S3Server;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The four forms: each refuses an empty required field and sends its fields to the (stand-in) database. */
@RunWith(RobolectricTestRunner.class)
public class SendFormTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private String appKey;

    @Before
    public void setUp() {
        // What the app has done before a form opens: config read, its key set, signed in.
        AppPreferences.getInstance().clearPrefs();
        SendFormActivity.backDisabled = false;
        AppConfig.init(app);
        appKey = app.getString(R.string.app_short_name);
        AppPreferences.getInstance().setLastRemoteKey(appKey);
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets (or, with null, drops) the storage address in the remote config, and fetches it as the app does. */
    private void useStorage(String endpoint) {
        app.getSharedPreferences(FirebaseRemoteConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("storage_endpoint", endpoint).commit();
        AppConfig.getInstance().fetchConfig();
        idle();
    }

    private SendFormActivity open(int form) {
        Intent intent = new Intent(app, SendFormActivity.class).putExtra("no_tv", form)
                .putExtra("remoteType", TVRemoteObj.class.getSimpleName());
        return Robolectric.buildActivity(SendFormActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void send(Activity activity) {
        activity.findViewById(R.id.form_send_button_text_view).performClick();
        idle();
    }

    private void assertRefused() {
        assertEquals(app.getString(R.string.form_fields_error), ShadowToast.getTextOfLatestToast().trim());
        assertFalse(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).exists());
    }

    /** The one form sent so far, under the app's key, the sender and a pushed key. */
    private JSONObject sentForm() throws Exception {
        String tree = new String(Files.readAllBytes(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).toPath()), "UTF-8");
        JSONObject senders = new JSONObject(tree).getJSONObject(appKey);
        JSONObject pushed = senders.getJSONObject(senders.keys().next());
        return pushed.getJSONObject(pushed.keys().next());
    }

    /**
     * Opens the form, types its fields (id, text, ...), sends it with the required field empty (refused), then with
     * it; returns what was sent, and clears the database for the next form.
     */
    private JSONObject sendForm(int form, int required, String value, Object... fields) throws Exception {
        SendFormActivity activity = open(form);
        for (int i = 0; i < fields.length; i += 2)
            type(activity, (Integer) fields[i], (String) fields[i + 1]);
        type(activity, required, "");
        send(activity);
        assertRefused();

        type(activity, required, value);
        send(activity);
        assertTrue(activity.isFinishing());
        JSONObject sent = sentForm();
        assertTrue(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).delete());
        return sent;
    }

    @Test
    public void generalMissingTvAndSmartTvForms() throws Exception {
        JSONObject general = sendForm(1, R.id.form_custom1_edit_view, "Volume", R.id.form_full_name_text_view, "Dana",
                R.id.form_email_text_view, "dana@example.com", R.id.form_big_text_edit_view, "The volume key does nothing");
        assertEquals("Dana", general.getString("fullName"));
        assertEquals("dana@example.com", general.getString("email"));
        assertEquals("Volume", general.getString("subject"));
        assertEquals("The volume key does nothing", general.getString("content"));
        assertEquals("generalRequests", general.getString("requestType"));

        JSONObject missingTv = sendForm(2, R.id.form_custom1_edit_view, "Acme", R.id.form_full_name_text_view, "Dana",
                R.id.form_email_text_view, "dana@example.com", R.id.form_custom2_edit_view, "X-100");
        assertEquals("Acme", missingTv.getString("tvCompany"));
        assertEquals("X-100", missingTv.getString("tvModel"));
        assertEquals("missingTVRequests", missingTv.getString("requestType"));

        JSONObject smartTv = sendForm(4, R.id.form_email_text_view, "dana@example.com");
        assertEquals("dana@example.com", smartTv.getString("email"));
        assertEquals(TVRemoteObj.class.getSimpleName(), smartTv.getString("actualRemoteType"));
        assertEquals("smartTvRequest", smartTv.getString("requestType"));
    }

    /** The missing remote form, filled in: refused without a photo, then the camera takes one. */
    private SendFormActivity photoForm() throws Exception {
        SendFormActivity activity = open(3);
        type(activity, R.id.form_full_name_text_view, "Dana");
        type(activity, R.id.form_email_text_view, "dana@example.com");
        type(activity, R.id.form_custom1_edit_view, "Acme");
        send(activity);
        assertRefused();

        // The camera app: it takes the picture into the file it was given.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.photo_upload_iv).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(AppPreferences.getInstance().getFilePath())) {
            Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        return activity;
    }

    /** Sends the form; the photo goes up through the SDK's transfer service; back is blocked until it ends. */
    private void sendAndUpload(SendFormActivity activity) throws Exception {
        send(activity);
        assertTrue(SendFormActivity.backDisabled);
        Intent upload = shadowOf(app).getNextStartedService();
        while (!upload.getComponent().getClassName().equals(TransferService.class.getName()))
            upload = shadowOf(app).getNextStartedService(); // passes the push token service, started with the app
        Robolectric.buildService(TransferService.class, upload).create().startCommand(0, 1);
        for (int i = 0; i < 500 && SendFormActivity.backDisabled; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void missingRemoteWithAPhoto() throws Exception {
        SendFormActivity activity = photoForm();
        // Cloud storage that can't be reached: the upload fails, and back and the send button work again.
        S3Server gone = new S3Server(tmp.newFolder("gone"), 0);
        gone.close();
        useStorage(gone.endpoint());
        sendAndUpload(activity);
        assertFalse(SendFormActivity.backDisabled);
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.comment_not_sent), ShadowToast.getTextOfLatestToast().trim());
        assertTrue(activity.findViewById(R.id.form_send_button_text_view).isEnabled());

        // Cloud storage: the stand-in, where the app's config points it.
        try (S3Server storage = new S3Server(tmp.getRoot(), 0)) {
            useStorage(storage.endpoint());
            sendAndUpload(activity);
            JSONObject form = sentForm();
            assertEquals("acme", form.getString("remoteCompany"));
            assertEquals("missingRemotesRequests", form.getString("requestType"));
            assertTrue(activity.isFinishing());
            assertFalse(SendFormActivity.backDisabled);
            assertEquals(AppConfig.getInstance().getPrimaryBucket() + "/user_uploads/" + appKey + "/false_acme_"
                    + FirebaseAuth.getInstance().getCurrentUser().getUid() + ".jpg", storage.stored().get(0));
        } finally {
            useStorage(null);
        }
    }
}
