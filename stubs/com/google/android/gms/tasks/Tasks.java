// Stand-in for Google Play services Tasks (not served here): finished tasks for the Firebase stand-ins, whose
// listeners run on the main looper (a test drains them with ShadowLooper.idleMainLooper()).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    /** A successful task; its result is not kept, as nothing in this app reads it. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        // A null exception gives a successful task here; the Play services library rejects a null
        // exception by throwing.
        return new Done<>(e);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final Exception exception;

        Done(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
