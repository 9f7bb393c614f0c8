/*
 * Renders bursts as stereo 16-bit PCM square waves whose two channels carry opposite levels. The
 * cursor advances by the step on each sample, and each time it passes half the sample rate the
 * output toggles. A cycle is counted each time the level returns to the polarity's starting state,
 * so every count spans two toggles. The cursor persists across calls.
 */
package com.valderen.ir.waveform;

import java.util.ArrayList;
import java.util.List;

public class SquareWaveform implements Waveform {

    private final int fullScale = 32768;
    private final int halfPeriod, step, amplitude;
    private int cursor = 0;

    public SquareWaveform(int sampleRate, int period, double volume) {
        halfPeriod = sampleRate / 2;
        step = period;
        amplitude = (int) (fullScale * Math.min(Math.max(volume, 0), 1));
    }

    @Override
    public byte[] render(int period, Polarity polarity) {
        List<Level> samples = new ArrayList<>();
        // Normal starts high, while Inverted and Silent start low; Silent emits zeros either way.
        boolean high = polarity.normal;

        while (period > 0) {
            samples.add(polarity.levelFor(high));
            cursor += step;

            if (cursor >= halfPeriod) {
                cursor -= halfPeriod;

                if (!high) {
                    high = true;
                }
                else {
                    high = false;
                }
                // With sample rate 44100 and step 100, the cursor crosses 22050 after 221 samples
                // with 50 left over, then after 220 more samples, so one counted cycle takes 441
                // samples.
                if (high == polarity.normal) {
                    period--;
                }
            }
        }
        return toPcm(samples);
    }

    private byte[] toPcm(List<Level> samples) {
        int index = 0;
        byte[] pcm = new byte[samples.size() * 4];

        for (Level level : samples) {
            writeSample(pcm, index, (int) (level.leftLevel() * amplitude));
            index += 2;
            writeSample(pcm, index, (int) (level.rightLevel() * amplitude));
            index += 2;
        }

        return pcm;
    }

    // Writes a clamped 16-bit little-endian sample
    private void writeSample(byte[] pcm, int index, int value) {
        value = Math.max(Math.min(value, Short.MAX_VALUE), Short.MIN_VALUE) & 0xffff;
        pcm[index] = (byte) (value & 0xff);
        pcm[index + 1] = (byte) (value >> 8);
    }
}
