/*
 * A Robolectric shadow that takes the place of ConsumerIrManager: it always reports an emitter,
 * lists no carrier ranges, and appends every transmit call to two static lists that the tests read
 * and then clear. The lists run in parallel, so entry i of frequencies is the carrier of pattern i
 * in sent.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The phone's IR emitter, for tests (Robolectric has none): it records what it is asked to send. */
@Implements(ConsumerIrManager.class)
public class RecordingIrEmitter {
    /**
     * Static, so it outlives a single test; tests clear it in setUp and again after reading it.
     */
    public static final List<int[]> sent = new ArrayList<>();
    public static final List<Integer> frequencies = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        // Both adds run under the lock on sent, so a reader that holds the same lock always sees
        // the two lists at the same length.
        synchronized (sent) {
            frequencies.add(carrierFrequency);
            sent.add(pattern);
        }
    }

    @Implementation
    protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        return new ConsumerIrManager.CarrierFrequencyRange[0];
    }
}
