// Stand-in for Firebase Analytics (not served here): events go to android.util.Log (tag "FirebaseAnalytics"),
// nothing leaves the device. Only the members this app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // The app's first Firebase call: Firebase has started with the process (on a phone its init provider
        // starts it before the Application), and with it the instance id and its push token.
        FirebaseInstanceId.getInstance();
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
