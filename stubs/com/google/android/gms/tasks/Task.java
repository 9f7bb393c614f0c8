// Stand-in for Google Play services Tasks (not served here): the result of an operation that the Firebase
// stand-ins finish on this machine; only the members this app calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    /** The listener is called on the main thread once the task is complete, as the real library does. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
