/*
 * Reports readiness by signing in to Firebase anonymously and completing a Task2 with whether that
 * sign-in succeeded.
 */
package com.welvazo.generalremotelib.authcheck;

import com.welvazo.generalremotelib.config.TvRemoteHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.valderen.task.Task2;

public class FirebaseAuthChecker implements TvRemoteHelper.ReadySource{
    @Override
    public Task2<Boolean> getReadyObservable() {
        final Task2.Completer<Boolean> completer = Task2.create();
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(new OnCompleteListener<com.google.firebase.auth.AuthResult>() {
            @Override
            public void onComplete(Task<com.google.firebase.auth.AuthResult> task) {
                // A failed sign-in completes the task with false instead of failing it.
                completer.complete(Boolean.valueOf(task.isSuccessful()));
            }
        });
        // Returned at once, while the result arrives later from Firebase's completion callback.
        return completer.task;
    }
}
