/*
 * Loads one key through a Loader and retries failed loads with growing delays. A RetryTimer,
 * started with delay 0, adds the time since it was scheduled to its elapsed total on each run and
 * starts a load only when that total reaches a threshold taken from the Backoff. A successful load
 * maps to -1, which stops the timer; a failed one maps to -2, which the timer answers with its 100
 * ms default delay.
 */
package com.valderen.android.request;

import com.valderen.task.Task2;
import com.valderen.android.TimedRetryTask;

public class LoadRequest<T> {
    private final Loader<T> loader;
    private ResultCallback<T> listener;

    interface Backoff {
        int takeDelay();
        void reset();
    }

    public static class ExponentialBackoff implements Backoff {
        private final int initialDelay;
        private final int maxDelay;
        private int nextDelay;

        public ExponentialBackoff() {
            this(1000, 30000);
        }

        public ExponentialBackoff(int initialDelay, int maxDelay) {
            this.initialDelay = initialDelay;
            this.maxDelay = maxDelay;
            // Resets so that the first takeDelay returns initialDelay.
            reset();
        }

        @Override
        public int takeDelay() {
            int delay = nextDelay;
            // Doubles after each take and caps at maxDelay: with defaults the delays are 1000,
            // 2000, 4000, 8000, 16000, then 30000 (32000 capped) from then on.
            nextDelay = Math.min(2 * nextDelay, maxDelay);
            return delay;
        }

        @Override
        public void reset() {
            this.nextDelay = initialDelay;
        }
    }

    public LoadRequest(Loader<T> loader, String key) {
        this(loader, key, new ExponentialBackoff());
    }

    public LoadRequest(Loader<T> loader, String key, Backoff backoff) {
        this.loader = loader;
        // The key is loaded each time and also passed back to the listener as destination.
        this.key = key;
        this.backoff = backoff;
        this.retryTimer = new RetryTimer();
    }

    public LoadRequest<T> setListener(ResultCallback<T> listener) {
        this.listener = listener;
        return this;
    }

    public LoadRequest<T> start() {
        retryTimer.restart();
        return this;
    }

    private Task2<T> buildLoad() {
        return loader.load(key).then(createCallback());
    }

    private Task2.TaskCallback<T> createCallback() {
        return new Task2.TaskCallback<T>() {
            @Override
            public void onResult(Task2.TaskResult<T> result) throws Exception {
                if (listener != null)
                    listener.onResult(key, result.value());
            }
        };
    }

    public interface ResultCallback<T> {
        void onResult(String destination, T result);
    }

    private class RetryTimer extends TimedRetryTask {
        private int elapsed = 0;
        private int threshold = 0;

        public RetryTimer() {
            // 100 ms is the polling interval between checks while a backoff threshold is waited
            // out.
            super(100);
        }

        /**
         * Zeroing threshold makes the first check pass, so start() loads at once.
         */
        public void restart() {
            elapsed = 0;
            threshold = 0;
            backoff.reset();
            schedule(0);
        }

        @Override
        public Task2<Integer> loadElapsed(long sinceStart) {
            elapsed += sinceStart;
            // Example with defaults: the first run loads and sets threshold to 1000; after a
            // failure, runs about 100 ms apart add up elapsed until it reaches 1000, then the next
            // load sets threshold to 2000.
            if (elapsed >= threshold) {
                elapsed = 0;
                threshold = backoff.takeDelay();
                return buildLoad().chain(new Task2.Handler<T, Integer>() {
                    @Override
                    public void handle(Task2.Completer<Integer> completer, boolean success, T result, Exception error) {
                        // -1 stops rescheduling; -2 is a negative other than -1, so the default
                        // delay is used and polling continues.
                        completer.complete(success ? -1 : -2);
                    }
                });
            }
            return null;
        }
    }

    private Backoff backoff;
    private RetryTimer retryTimer;
    private final String key;
}
