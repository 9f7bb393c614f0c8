/*
 * Static helpers for the ad code: a shared Random that picks whole numbers in a closed range, and
 * a factory that wraps Android's CountDownTimer so its ticks and its end go to a small listener
 * interface.
 */
package chat.rocket.android.chatroom.presentation.ads;

import android.os.CountDownTimer;

import java.util.Random;

public final class AdUtils {
    private static final Random RANDOM = new Random();

    private AdUtils() {
    }

    /** A random whole number from min to max, both included. */
    public static int randInt(int min, int max) {
        // The + 1 makes max reachable. For example, randInt(3, 5) calls nextInt(3) and returns 3,
        // 4 or 5. A max below min gives a bound of zero or less, which nextInt rejects with an
        // exception.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** A timer of millisInFuture that tells the listener each interval and at its end (started by the caller). */
    public static CountDownTimer makeTimer(int millisInFuture, int interval, final OnTimerListener listener) {
        return new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onIntervalTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onTimerFinish();
            }
        };
    }

    public interface OnTimerListener {
        void onTimerFinish();

        void onIntervalTick(long millisUntilFinished);
    }
}
