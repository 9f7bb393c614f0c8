/*
 * Forwards analytics events to FirebaseAnalytics for the given Activity and drops them when the
 * activity is null; defaultParams returns a new empty Bundle on each call, so a caller can add to
 * it freely.
 */
package config;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Sends the app's analytics events. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(Activity activity, String event, Bundle params) {
        if (activity == null) return;
        FirebaseAnalytics.getInstance(activity).logEvent(event, params);
    }

    /** The parameters every event carries (none yet). */
    public static Bundle defaultParams() {
        return new Bundle();
    }
}
