// Stand-in for the Firebase core (not served here): the default app, whose context is this process's
// Application (the real one gets it from a content provider in the merged manifest). It gives the other
// Firebase stand-ins their place to keep data on this device.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        // Never throws here; Firebase throws IllegalStateException when the default app was not
        // initialized.
        return DEFAULT;
    }

    /** The running Application, or null outside an app process. */
    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
