// Stand-in for the AndroidInfraRed library (com.obd.infrared, not served here): a pattern of on/off durations
// at a carrier frequency, in carrier cycles or microseconds; it gives them in microseconds.
package com.obd.infrared.patterns;

public class PatternConverter {

    private final PatternType type;
    private final int frequency;
    private final int[] pattern;

    public PatternConverter(PatternType type, int frequency, int... pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    /** The durations in microseconds: a count of cycles lasts cycles * 1e6 / frequency. */
    public int[] toIntervals() {
        if (type == PatternType.Intervals) {
            return pattern.clone();
        }
        int[] intervals = new int[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            intervals[i] = (int) Math.round(pattern[i] * 1000000.0 / frequency);
        }
        return intervals;
    }
}
