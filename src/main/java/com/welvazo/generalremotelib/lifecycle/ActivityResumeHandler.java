/*
 * Runs the activity's resume steps in order. It clears the stop flag, restarts the session tracker
 * and exits the process if a pending exit was set. It then registers receivers, adds the host as a
 * network observer, notifies the lifecycle listener, shows a pending dialog, runs a pending
 * refresh and records the activity's class name as the last one closed. The pending flags are
 * static, so they can be set while no handler instance exists and take effect on the next resume.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.util.Log;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.tools.config.AppPreferences;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;

public class ActivityResumeHandler {

    private final ScreenHost host;
    private static boolean pendingRefresh;
    private static boolean pendingExit;

    public ActivityResumeHandler(ScreenHost host) {
        this.host = host;
    }

    public void handleResume() {
        Log.i("lifeecycle", "onResume: ");
        CrashLogger.log("[Activity Main] onResume");
        ActivityStopHandler.setStopped(false);


        refreshState();
        if (pendingExit) {
            pendingExit = false;
            System.exit(0);
            return;
        }

        try {
            host.getActivity().registerReceiver(host.getReceiverProvider().getReceiver(), host.getReceiverProvider().getFilter());
            NetworkReceiver.getInstance().register(host.getActivity());
        } catch (IllegalArgumentException e) {
        }

        NetworkReceiver.getInstance().addObserver(host);
        if (host.getLifecycleListener() != null) {
            host.getLifecycleListener().onResume();
        }
        if (host.getPendingDialog() != null) {
            host.getPendingDialog().show();
        }

        if (pendingRefresh) {
            host.refresh();
            // Cleared after the refresh, so a later resume does not refresh again unless the flag
            // is set anew.
            pendingRefresh = false;
        }

        AppPreferences.getInstance().setLastClosedActivity(host.getActivity().getClass().getSimpleName());
    }

    private void refreshState() {
        if (host.getTrackingManager().getSessionTracker().isActive()) {
            host.getTrackingManager().getSessionTracker().setActive(true);
        }
        host.getTrackingManager().getSessionTracker().start();
    }

    public static void setPendingRefresh(boolean refresh) {
        pendingRefresh = refresh;
    }

    public static void setPendingExit(boolean exit) {
        ActivityResumeHandler.pendingExit = exit;
    }
}
