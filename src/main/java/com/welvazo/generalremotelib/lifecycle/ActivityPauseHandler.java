/*
 * Undoes what the resume handler sets up. It stops the session tracker and unregisters the host's
 * receiver and the network receiver, then notifies the pause and lifecycle listeners, each only if
 * present.
 */
package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.drawer2.ScreenHost;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;

public class ActivityPauseHandler {
    private final ScreenHost host;

    public ActivityPauseHandler(ScreenHost host) {
        this.host = host;
    }

    public void handlePause() {
        CrashLogger.log("[Activity Main] onPaused");
        host.getTrackingManager().getSessionTracker().stop();
        // If the first unregister throws IllegalArgumentException for a receiver that was not
        // registered, the remaining unregister steps are skipped, but the listeners below still
        // run.
        try {
            host.getActivity().unregisterReceiver(host.getReceiverProvider().getReceiver());
            NetworkReceiver.getInstance().clearObservers();
            NetworkReceiver.getInstance().unregister(host.getActivity());
        } catch (IllegalArgumentException e) {
        }

        if (host.getPauseListener() != null) {
            host.getPauseListener().onPause();
        }
        if (host.getLifecycleListener() != null) {
            host.getLifecycleListener().onPause();
        }
    }
}
