// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): one signal as the emitter
// takes it: the carrier frequency in Hz and the on/off durations in microseconds.
package com.obd.infrared.transmit;

public class TransmitInfo {

    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
