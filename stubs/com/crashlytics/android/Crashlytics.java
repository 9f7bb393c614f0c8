// Stand-in for Crashlytics (not served here): the messages go to android.util.Log (tag "Crashlytics"), no crash
// report leaves the device. Only the members this app calls.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
