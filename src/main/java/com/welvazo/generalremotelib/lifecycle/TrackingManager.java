/*
 * Holds the one SessionTracker of the screen that owns this manager; it is made with the manager
 * and never replaced.
 */
package com.welvazo.generalremotelib.lifecycle;

/**
 * The trackers of the main screen.
 */
public class TrackingManager {
    private final SessionTracker sessionTracker = new SessionTracker();

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }
}
