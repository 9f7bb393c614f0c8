/*
 * Holds one burst sequence: a duration value plus an array of mark/space pairs cut from a flat int
 * array, which the encoder turns into alternating tone and silence.
 */
package com.valderen.ir;

import java.util.ArrayList;
import java.util.List;

public class Frame {

    public final int duration;
    public final Burst[] bursts;

    Frame() {
        this(0, new Burst[0]);
    }

    Frame(int duration, Burst[] bursts) {
        this.duration = duration;
        this.bursts = bursts;
    }

    boolean hasBursts() {
        return bursts.length > 0;
    }

    static Frame create(int period, int[] key, int offset, int burstLength) {
        return new Frame(period, Burst.parseBursts(key, offset, burstLength));
    }

    static class Burst {

        public final int mark, space;

        Burst(int mark, int space) {
            this.mark = mark;
            this.space = space;
        }

        /**
         * Reads consecutive pairs starting at offset, and an odd trailing word is dropped: length
         * 5 yields two bursts, and a length of 0 or 1 yields an empty array.
         */
        static Burst[] parseBursts(int[] key, int offset, int length) {
            List<Burst> items = new ArrayList<>();
            while (length > 1) {
                items.add(new Burst(key[offset], key[offset + 1]));
                length -= 2;
                offset += 2;
            }
            return items.toArray(new Burst[items.size()]);
        }
    }
}
