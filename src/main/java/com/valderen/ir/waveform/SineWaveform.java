/*
 * Renders bursts as stereo 16-bit PCM sine samples, with the right channel the negation of the
 * left. A phase cursor advances by the step on each sample and wraps at the sample rate, and each
 * wrap counts one cycle. The cursor persists across render calls, so consecutive bursts continue
 * the same phase.
 */
package com.valderen.ir.waveform;

import java.util.ArrayList;
import java.util.List;

public class SineWaveform implements Waveform {

    private final int fullScale = 32768;
    private final int cycleLength, step, amplitude;
    private int cursor = 0;
    private double startAngle = 0.1 * Math.PI;

    public SineWaveform(int sampleRate, int period, double volume) {
        cycleLength = sampleRate;
        step = period;
        amplitude = (int) (fullScale * Math.min(Math.max(volume, 0), 1));
    }

    @Override
    public byte[] render(int period, Polarity polarity) {
        List<Double> samples = new ArrayList<>();
        // Normal gives 1, Inverted -1 and Silent 0, so a Silent render keeps cycle-accurate length
        // but writes zero samples.
        double level = polarity.levelFor(true).leftLevel();

        while (period > 0) {
            // With sample rate 44100 and step 100, one cycle spans 441 samples, so render(3, ...)
            // yields 1323 samples.
            samples.add(Math.sin(startAngle + (cursor * 2 * Math.PI / cycleLength)) * level);
            cursor += step;

            if (cursor >= cycleLength) {
                cursor -= cycleLength;
                period--;
            }
        }

        return toPcm(samples);
    }


    private byte[] toPcm(List<Double> samples) {
        int index = 0;
        byte[] pcm = new byte[samples.size() * 4];

        for (double sample : samples) {
            writeSample(pcm, index, (int) (amplitude * sample));
            index += 2;
            writeSample(pcm, index, (int) (amplitude * -sample));
            index += 2;
        }

        return pcm;
    }

    // Writes a clamped 16-bit little-endian sample
    private void writeSample(byte[] pcm, int index, int value) {
        // A volume of 1 gives amplitude 32768, which this clamps to 32767.
        value = Math.max(Math.min(value, Short.MAX_VALUE), Short.MIN_VALUE) & 0xffff;
        pcm[index] = (byte) (value & 0xff);
        pcm[index + 1] = (byte) (value >> 8);
    }
}
