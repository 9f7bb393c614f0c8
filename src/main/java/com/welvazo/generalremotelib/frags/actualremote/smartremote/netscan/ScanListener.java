/*
 * Receives scan events (start, each host, steps with a shared AtomicInteger counter, and finish)
 * and inherits the generic error callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.netscan;

import java.util.concurrent.atomic.AtomicInteger;

public interface ScanListener extends ErrorHandler {

    public void onHostFound(int host);

    public void onScanStep(ScanStep step, AtomicInteger position);

    public void onScanFinished(boolean completed);

    public void onScanStart();
}
