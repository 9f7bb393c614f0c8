/*
 * Logs the activity's creation to the crash log and the system log; handleCreate does not use the
 * stored host.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class ActivityCreateHandler {
    private final ScreenHost host;

    public ActivityCreateHandler(ScreenHost host) {
        this.host = host;
    }

    public void handleCreate() {
        CrashLogger.log("[Activity Main] onCreate");
        Log.i("lifeecycle", "onCreate: ");
    }
}
