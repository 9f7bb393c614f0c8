package com.valderen.android.request;

import com.valderen.task.Task2;
import com.valderen.android.observable.ProgressObservable;

import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Load and process a batch of assets in parallel on a background thread.
 */
public class RequestQueue<T> implements Runnable{

    public interface RequestSource<T> {
        int size();
        Task2<T> loadNext(Loader<T> loader);
    }

    /**
     * Listener for events from a string batch.
     */
    public interface RequestListener<T> {
        /**
         * Called by loader when loading is about to start on a key.
         *
         * @param key Identifier associated with the asset
         */
        public void onStarted(String key);

        /**
         * Called by loader when a value is successfully loaded.
         *
         * @param key Identifier associated with the asset
         * @param value Loaded value
         * @param completer completer that should be marked successful when the value is saved
         *
         * @throws Exception failures in callback handling can cause item to be marked as failed
         */
        public void onSuccess(String key, T value, Task2.Completer<T> completer) throws Exception;

        /**
         * Called by loader when loading has completed.
         *
         * @param key Identifier associated with the asset
         * @param success whether the asset was loaded successfully
         */
        public void onComplete(String key, boolean success);

        /**
         * Called when all requests of the batch have finished.
         * @param count Number of requests completed
         * @param failed Number of requests that failed
         * @param loading Number of concurrent requests
         */
        public void onProgress(int count, int failed, int loading);
    }

    public static class StringBatch<T> implements RequestSource<T> {
        private final int total;
        private final Queue<String> keys;
        private final RequestListener<T> listener;
        private AtomicInteger finished = new AtomicInteger(0);
        private AtomicInteger failed = new AtomicInteger(0);
        private final Loader<T> loader;

        public StringBatch(Loader<T> loader, List<String> keys, RequestListener<T> listener) {
            // total is fixed at construction; keys polled later do not change it.
            this.total = keys.size();
            this.keys = new ConcurrentLinkedQueue<>(keys);
            this.listener = listener;
            this.loader = loader;
        }

        public StringBatch(String key, RequestListener<T> listener) {
            this(null, Collections.singletonList(key), listener);
        }

        public StringBatch(List<String> keys, RequestListener<T> listener) {
            this(null, keys, listener);
        }

        @Override
        public int size() {
            return total;
        }

        @Override
        public Task2<T> loadNext(Loader<T> loader) {
            final String key = keys.poll();
            if (key == null)
                return null;

            listener.onStarted(key);
            // A loader passed to the batch takes precedence over the queue's loader.
            return ((this.loader != null ? this.loader : loader).load(key)).chain(new Task2.Forwarder<T>() {
                @Override
                public void forward(Task2.Completer<T> completer, Task2.TaskResult<T> result) throws Exception {
                    if (result.isSuccess()) {
                        // The listener owns the completer and must finish it, or the item never
                        // completes.
                        listener.onSuccess(key, result.value(), completer);
                    } else {
                        completer.fail(result.error());
                    }
                }
            }).onFinished(new Task2.TaskCallback<T>() {
                @Override
                public void onResult(Task2.TaskResult<T> result) throws Exception {
                    if (!result.isSuccess())
                        failed.incrementAndGet();
                    listener.onComplete(key, result.isSuccess());
                    // Only the call that finishes the last item reports progress, once.
                    if (finished.incrementAndGet() == total)
                        listener.onProgress(total, failed.get(), 0);
                }
            });
        }
    }

    private final int maxConcurrent;
    private final Loader<T> loader;
    private final ProgressObservable status = new ProgressObservable.ProgressSubject();

    private Queue<RequestSource<T>> pending = new ConcurrentLinkedQueue<>();
    private AtomicInteger completed = new AtomicInteger(0);
    private AtomicInteger failed = new AtomicInteger(0);
    private AtomicInteger totalCount = new AtomicInteger(0);
    private AtomicInteger inFlight = new AtomicInteger(0);
    // null until started, false while the worker runs, true once stopped
    private volatile Boolean running = null;

    public RequestQueue(int maxConcurrent, Loader<T> loader) {
        this.maxConcurrent = maxConcurrent;
        this.loader = loader;
        // The worker thread starts at construction.
        start();
    }

    public synchronized void start() {
        if (running == null) {
            running = false;
            new Thread(this).start();
        }
    }

    public synchronized void stop() {
        if (running != null) {
            running = true;
        }
    }

    public synchronized void enqueue(RequestSource<T> batch) {
        totalCount.addAndGet(batch.size());
        pending.add(batch);
        publishStatus();
    }

    @Override
    public void run() {
        RequestSource<T> current = null;
        // Busy-polls with a 1 ms sleep while idle or at the concurrency limit.
        while (!running) {
            if (current == null)
                current = pending.poll();

            if (current != null) {
                if (inFlight.get() < maxConcurrent) {
                    // A source with nothing left to load is dropped
                    if (!dispatch(current))
                        current = null;
                    // Loops right away to try dispatching more while capacity remains.
                    continue;
                }
            }
            pause();
        }
        publishStatus();
    }

    private void pause() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
        }
    }

    private synchronized boolean dispatch(RequestSource<T> batch) {
        if (batch != null) {
            // Counted before loadNext so the limit covers the task being created.
            inFlight.incrementAndGet();
            Task2<T> task = batch.loadNext(loader);

            // A null task means the source has no more items to load.
            if (task == null) {
                inFlight.decrementAndGet();
                return false;
            }

            publishStatus();
            task.onFinished(new Task2.TaskCallback<T>() {
                @Override
                public void onResult(Task2.TaskResult<T> result) throws Exception {
                    completed.incrementAndGet();
                    if (!result.isSuccess())
                        failed.incrementAndGet();
                    inFlight.decrementAndGet();
                    publishStatus();
                }
            });
            return true;
        }
        return false;
    }

    public ProgressObservable getStatus() {
        return status;
    }

    private void publishStatus() {
        status.publish(ProgressObservable.ProgressEvents.ofProgress(totalCount.get(), completed.get(), failed.get(), inFlight.get()));
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the worker loop when the queue is collected.
        stop();
        super.finalize();
    }
}
