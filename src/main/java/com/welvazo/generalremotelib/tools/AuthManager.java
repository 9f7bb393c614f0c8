/*
 * Wraps Firebase Authentication to check for a signed-in user and to start an anonymous sign-in.
 */
package com.welvazo.generalremotelib.tools;

import android.util.Log;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class AuthManager {
    public String tag = AuthManager.class.getSimpleName();
    private FirebaseAuth auth;

    public AuthManager() {
        this.auth = FirebaseAuth.getInstance();
    }

    public boolean isSignedIn() {
        return auth.getCurrentUser() != null;
    }

    /**
     * Returns at once, so isSignedIn may stay false until the task completes; the outcome is only
     * logged, and failures are also sent to CrashLogger.
     */
    public void signInAnonymously() {
        auth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d(tag, "signInAnonymously:success");
                } else {
                    Log.w(tag, "signInAnonymously:failure", task.getException());
                    CrashLogger.log("signInAnonymously:failure - " + task.getException());
                }
            }
        });
    }
}
