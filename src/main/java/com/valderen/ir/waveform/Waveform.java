/*
 * Defines the renderer contract that the encoder uses: render produces PCM for a given number of
 * cycles under a polarity. Builder chooses the square or sine implementation from a sample rate, a
 * per-sample step and a volume, and defaults to square. Level gives per-channel values: On and Off
 * drive the two channels in opposite directions, and Silent drives neither. Polarity maps a high
 * or low phase to a Level.
 */
package com.valderen.ir.waveform;

public interface Waveform {

    byte[] render(int period, Polarity polarity);

    public class Builder {

        private final int period, sampleRate;
        private final double volume;
        private boolean square = true;

        public Builder(int sampleRate, int period, double volume) {
            this.sampleRate = sampleRate;
            this.period = period;
            this.volume = volume;
        }

        public Builder setSquare(boolean square) {
            this.square = square;
            return this;
        }

        public Waveform build() {
            if (square) {
                return new SquareWaveform(sampleRate, period, volume);
            }
            return new SineWaveform(sampleRate, period, volume);
        }
    }

    enum Level {
        On {
            @Override
            double leftLevel() {
                return 1;
            }

            @Override
            double rightLevel() {
                return -1;
            }
        },
        Off {
            @Override
            double leftLevel() {
                return -1;
            }

            @Override
            double rightLevel() {
                return 1;
            }
        }, Silent {
        @Override
        double leftLevel() {
            return 0;
        }

        @Override
        double rightLevel() {
            return 0;
        }
    };

        abstract double leftLevel();

        abstract double rightLevel();
    }

    enum Polarity {
        Normal(true) {
            @Override
            Level levelFor(boolean high) {
                return high ? Level.On : Level.Off;
            }
        },
        Inverted(false) {
            @Override
            Level levelFor(boolean high) {
                return high ? Level.Off : Level.On;
            }
        },
        Silent(false) {
            @Override
            Level levelFor(boolean high) {
                // Silent ignores the phase entirely.
                return Level.Silent;
            }
        };

        /**
         * Square rendering starts high when this is true, and counts a cycle each time the level
         * returns to this state.
         */
        public final boolean normal;

        Polarity(boolean normal) {
            this.normal = normal;
        }

        abstract Level levelFor(boolean high);
    }
}
