package com.welvazo.generalremotelib.lifecycle;

import com.welvazo.generalremotelib.AppConfig;
import com.welvazo.generalremotelib.tools.logging.CrashLogger;
import com.welvazo.generalremotelib.tools.network.NetworkReceiver;

public class ActivityPauseHandler {
    private final AppConfig host;

    public ActivityPauseHandler(AppConfig host) {
        this.host = host;
    }

    public void handlePause() {
        CrashLogger.log("[Activity Main] onPaused");
        host.getTrackingManager().getSessionTracker().stop();
        try {
            host.getActivity().unregisterReceiver(host.getReceiverProvider().getReceiver());
            NetworkReceiver.getInstance().removeObservers();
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
