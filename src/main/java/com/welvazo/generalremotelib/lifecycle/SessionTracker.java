/*
 * Measures how long a session lasts. start records the elapsed-realtime clock, and a later stop
 * logs the milliseconds since then. setActive changes the flag without touching the start time.
 */
package com.welvazo.generalremotelib.lifecycle;

import android.os.SystemClock;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;

/**
 * Tracks the span of a session in which the main screen is in front.
 */
public class SessionTracker {
    private boolean active;
    private long startedAt;

    public void start() {
        active = true;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // logged span stays right across both.
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // A stop with no running start logs nothing, so repeated stops log only once.
        if (active) {
            CrashLogger.log("[Session] lasted " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        }
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
