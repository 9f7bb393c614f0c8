/*
 * On stop, dismisses every dialog tracked by DialogManager and sets a static flag recording that
 * the activity is stopped. ActivityResumeHandler clears the flag on the next resume, and any code
 * can read it through isStopped.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.tools.dialogs.DialogManager;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class ActivityStopHandler {

    private final ScreenHost host;
    private static boolean stopped;

    public ActivityStopHandler(ScreenHost host) {
        this.host = host;
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static void setStopped(boolean stopped) {
        ActivityStopHandler.stopped = stopped;
    }

    public void handleStop() {
        CrashLogger.log("[Activity Main] onStop");
        DialogManager.getInstance().dismissAll();

        stopped = true;

        Log.i("lifeecycle", "onStop: ");

    }
}
