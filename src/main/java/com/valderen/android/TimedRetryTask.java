package com.valderen.android;

import com.valderen.task.Task2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls loadElapsed on a timer and reschedules itself from the returned
 * task's result: -1 stops rescheduling, other negative values use the
 * default delay. When loadElapsed returns null, the default delay is used.
 */
public abstract class TimedRetryTask {
    private int defaultDelay;
    private long startTime;
    private long deadline;
    private Timer timer;
    private boolean cancelled = false;

    /**
     * defaultDelay is in milliseconds; it is used when the load result is a negative value other
     * than -1, when loadElapsed returns null, and after a returned task completes without -1.
     */
    public TimedRetryTask(int defaultDelay) {
        this.defaultDelay = defaultDelay;
    }

    public abstract Task2<Integer> loadElapsed(long elapsed);

    private Task2.TaskCallback<Integer> createResultHandler() {
        return new Task2.TaskCallback<Integer>() {
            @Override
            public void onResult(Task2.TaskResult<Integer> result) throws Exception {
                // Unboxing the result; a null value would throw here.
                int retryDelay = result.value();
                // -1 means stop, for the completion handler too.
                if (retryDelay == -1)
                    cancelled = true;
                if (!cancelled && retryDelay != -1) {
                    if (retryDelay < 0)
                        retryDelay = defaultDelay;
                    scheduleRemaining(retryDelay);
                }
            }
        };
    }

    private Task2.TaskCallback<Integer> createCompletionHandler() {
        return new Task2.TaskCallback<Integer>() {
            @Override
            public void onResult(Task2.TaskResult<Integer> result) throws Exception {
                if (!cancelled)
                    rescheduleDefault();
            }
        };
    }

    private void scheduleRemaining(int delay) {
        // Time already passed since the last deadline is taken off the delay
        long elapsedSinceScheduled = System.currentTimeMillis() - deadline;
        // Clamped so the delay never goes negative, e.g. delay 100 and 250 ms past the deadline
        // gives 0.
        long remaining = delay - Math.min(elapsedSinceScheduled, delay);
        schedule((int) remaining);
    }

    private void rescheduleDefault() {
        scheduleRemaining(defaultDelay);
    }

    /**
     * Each call replaces the previous timer, so only one pending run exists at a time.
     */
    public synchronized void schedule(int delay) {
        cancelTimer();
        this.cancelled = false;
        this.timer = new Timer();
        this.startTime = System.currentTimeMillis();
        this.deadline = startTime + delay;
        timer.schedule(new ScheduledRun(), delay);
    }

    private synchronized void cancelTimer() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    private class ScheduledRun extends TimerTask {
        @Override
        public void run() {
            // The timer is released before loading so a later schedule starts from a fresh Timer.
            cancelTimer();
            // Time measured from the last schedule call, not from the deadline.
            long startElapsed = System.currentTimeMillis() - startTime;
            Task2<Integer> task = loadElapsed(startElapsed);
            if (task != null)
                task.then(createResultHandler(), createCompletionHandler());
            else
                rescheduleDefault();
        }
    }
}
