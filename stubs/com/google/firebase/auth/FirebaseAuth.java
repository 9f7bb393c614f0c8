// Stand-in for Firebase Auth (not served here): a local anonymous user. signInAnonymously makes a random uid
// once and keeps it on this device (the app's shared preferences "firebase_auth"); getCurrentUser returns it
// until then null. No network. Only the members this app calls.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String KEY_UID = "anonymous_uid";
    /** Used only when no Application runs (then the uid lives as long as the process). */
    private String memoryUid;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String uid = prefs != null ? prefs.getString(KEY_UID, null) : memoryUid;
        return uid == null ? null : new FirebaseUser(uid);
    }

    /** Signs in as the device's anonymous user, making it on the first call; listeners run on the main thread. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (getCurrentUser() == null) {
            // The uid is made on this device; Firebase assigns it on its servers.
            String uid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString(KEY_UID, uid).apply();
            } else {
                memoryUid = uid;
            }
        }
        // Always succeeds, unlike Firebase, whose sign-in can fail, for example without network.
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    private static SharedPreferences prefs() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
