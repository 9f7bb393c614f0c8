// Stand-in for AsyncJob (com.arasthel:asyncjob-library, not served here): a job whose action runs on a
// background thread and whose result action runs on the main thread; only the members this app calls.
// Deterministic: start() hands the action to one background thread (jobs run one at a time, in order) and at
// once posts the result step to the main looper; that step waits for the action to finish, then posts its
// result on, behind what the action itself posted. So a test that idles the main looper (ShadowLooper.idleMainLooper()) after start() sees the job
// finished.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncJob<JobResult> {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AsyncJob");
        thread.setDaemon(true);
        return thread;
    });

    private final AsyncAction<JobResult> actionInBackground;
    private final AsyncResultAction<JobResult> actionOnMainThread;

    private AsyncJob(AsyncAction<JobResult> actionInBackground, AsyncResultAction<JobResult> actionOnMainThread) {
        this.actionInBackground = actionInBackground;
        this.actionOnMainThread = actionOnMainThread;
    }

    public void start() {
        // All jobs share one daemon thread and run in turn here, while the library starts a new
        // thread per job unless it is given an executor.
        final Future<JobResult> result = BACKGROUND.submit(actionInBackground::doAsync);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            JobResult value;
            try {
                // The main thread blocks here until the action ends. The library does not block
                // it, since it posts the result from the background thread.
                value = result.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                // the action failed on the background thread: rethrow it here, as an uncaught error
                throw new RuntimeException(e.getCause());
            }
            // posted once more, so that it runs after what the action posted to the main thread
            if (actionOnMainThread != null) {
                final JobResult finished = value;
                main.post(() -> actionOnMainThread.onResult(finished));
            }
        });
    }

    public static class AsyncJobBuilder<JobResult> {
        private AsyncAction<JobResult> actionInBackground;
        private AsyncResultAction<JobResult> actionOnMainThread;

        public AsyncJobBuilder<JobResult> doInBackground(AsyncAction<JobResult> action) {
            this.actionInBackground = action;
            return this;
        }

        public AsyncJobBuilder<JobResult> doWhenFinished(AsyncResultAction<JobResult> action) {
            this.actionOnMainThread = action;
            return this;
        }

        public AsyncJob<JobResult> create() {
            return new AsyncJob<>(actionInBackground, actionOnMainThread);
        }
    }

    public interface AsyncAction<ActionResult> {
        ActionResult doAsync();
    }

    public interface AsyncResultAction<ActionResult> {
        void onResult(ActionResult result);
    }
}
