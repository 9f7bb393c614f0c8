/*
 * On destroy, logs the event and clears the shared ready flag on BaseFragment.
 */
package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.frags.BaseFragment;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class ActivityDestroyHandler {
    public void handleDestroy() {
        CrashLogger.log("[Activity Main] onDestroy");
        BaseFragment.ready = false;
    }
}
