/*
 * Parses a space-separated hex string into a Key whose four-word header holds a flag, a value
 * converted to a period, and the pair counts of the two burst sequences that follow. Encoding
 * renders every mark as waveform cycles and every space as silence of the same units into a
 * ByteSink. Playback goes through one lazily created KeySink kept in static state, so send needs a
 * non-null context the first time, and stop acts only on a sink that already exists.
 */
package com.valderen.ir;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import com.valderen.bytes.ByteSink;
import com.valderen.ir.audio.AudioPlayer;
import com.valderen.ir.audio.KeyPlayer;
import com.valderen.ir.waveform.Waveform;

public class Transmitter {

    private static boolean debugLogging = false;

    private static double volume = 0.95;
    /**
     * timeUnit divides both the frame duration and every mark and space length before rendering.
     */
    private static int timeUnit = 2, streamType = AudioManager.STREAM_MUSIC;
    /**
     * This value is passed to setSquare, so while it is false the encoder builds a sine waveform
     * rather than a square one.
     */
    private static boolean alternating = false;
    private static KeySink instance;

    public static int getStreamType() {
        return streamType;
    }

    public static synchronized KeySink getInstance(Context context) {
        // A null context never creates the player, so stop() before any send() finds none and
        // does nothing.
        if (instance == null && context != null) {
            instance = new KeyPlayer(new AudioPlayer(context, 100));
        }
        return instance;
    }

    public static void send(final Context context, final Key key) {
        getInstance(context).send(key);
    }

    /**
     * Clears the current track source; a track already playing is left to finish, and nothing
     * follows it.
     */
    public static void stop() {
        KeySink sink = getInstance(null);
        if (sink != null) {
            sink.nextTrack();
        }
    }

    public static Key parseKey(String key) {
        return createKey(parseHex(key));
    }

    static Key createKey(int[] rawKey) {
        return new Key(rawKey);
    }

    public static ByteSink encode(Frame code, ByteSink sink) {
        return encode(code, sink, timeUnit, volume);
    }

    public static ByteSink encode(Frame code, ByteSink sink, int timeUnit, double volume) {
        if (code != null) {
            // The sink's limit becomes the builder's sample rate, and the frame duration divided
            // by timeUnit becomes the per-sample step.
            Waveform waveform = new Waveform.Builder(sink.getLimit(), code.duration / timeUnit, volume).setSquare(alternating).build();
            for (Frame.Burst burst : code.bursts) {
                // Rounds up, so with timeUnit 2 a mark of 5 renders 3 cycles and a mark of 0
                // renders none.
                sink.write(waveform.render((burst.mark + timeUnit - 1) / timeUnit, Waveform.Polarity.Normal));
                sink.write(waveform.render((burst.space + timeUnit - 1) / timeUnit, Waveform.Polarity.Silent));
            }
        }
        return sink;
    }


    /**
     * Any token that is not hex makes the whole result an empty array, including the empty token
     * that a double space produces, and Key then treats that array as invalid.
     */
    protected static int[] parseHex(String key) {
        try {
            String[] values = key.split(" ");
            int[] ints = new int[values.length];
            int intsIndex = 0;
            for (String value : values) {
                ints[intsIndex++] = Integer.parseInt(value, 16);
            }
            return ints;
        }
        catch (Exception e) {
            return new int[0];
        }
    }


    private static int toPeriod(int signalFrequency) {
        // Divides a constant by the value and truncates; nonpositive inputs give 0 instead of
        // dividing by zero.
        return signalFrequency > 0 ? (int) (4145146.45 / signalFrequency) : 0;
    }

    public static interface KeySink {
        void send(Transmitter.Key key);

        void nextTrack();
    }

    public static interface Player {
        void playFor(int duration, PlayerCallback callback);

        void stop();

        int getSampleRate();
    }

    public static interface PlayerCallback {
        void onReady(Player player);
    }

    public static class Key {
        public final boolean leadsWithZero;
        public final int period;
        private final Frame[] bursts;

        /**
         * Word 0 sets leadsWithZero and word 1 the period, and words 2 and 3 are pair counts, each
         * doubled to a word count.
         */
        Key(int[] rawKey) {
            leadsWithZero = rawKey.length > 0 && rawKey[0] == 0;
            period = rawKey.length > 1 ? Transmitter.toPeriod(rawKey[1]) : 0;
            int burst1Length = 2 * (rawKey.length > 2 ? rawKey[2] : 0);
            int burst2Length = 2 * (rawKey.length > 3 ? rawKey[3] : 0);

            // Both burst sequences follow a four-word header
            if ((4 + burst1Length) + burst2Length <= rawKey.length) {
                // With counts 2 and 1 the key needs 4 + 4 + 2 = 10 words: the first frame reads
                // words 4 to 7, and the second reads words 8 and 9.
                bursts = new Frame[]{Frame.create(period, rawKey, 4, burst1Length), Frame.create(period, rawKey, 4 + burst1Length, burst2Length)};

                if (debugLogging) {
                    Log.d("Key", "Key length (" + rawKey.length + ") recorded (" + leadsWithZero + ") modulation (" + period + ") burst #1 (" + burst1Length + ") burst #2 (" + burst2Length + ")");
                }
            }
            else {
                // A key too short for its counts gets two empty frames, so hasSignal returns false
                // and KeyPlayer ignores it.
                bursts = new Frame[]{new Frame(), new Frame()};
                Log.e("Key", "Invalid key (" + burst1Length + ", " + burst2Length + ", " + rawKey.length + ")");
            }
        }

        public boolean hasSignal() {
            return bursts[0].hasBursts() || bursts[1].hasBursts();
        }

        public int burstLength(int i) {
            return i >= 0 && i < bursts.length ? bursts[i].bursts.length : 0;
        }

        public Frame primaryFrame() {
            // Falls back to the second frame when the first has no bursts.
            return burstLength(0) > 0 ? bursts[0] : bursts[1];
        }

        public Frame secondaryFrame() {
            return bursts[1];
        }
    }

}
