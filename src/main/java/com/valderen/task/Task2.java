/*
 * A write-once result holder that runs callbacks when the result arrives. A Completer owns a fresh
 * task and settles it through finish, which, under the task's lock, records the first result and
 * takes the waiting callbacks. The callbacks then run outside the lock, each on its own copy of
 * the result, and their exceptions are logged and swallowed. onFinished either queues a callback
 * or, when the result is already set, runs it at once on the caller's thread. then and both chain
 * methods build a new task fed from this one, and an exception from the forwarder or handler
 * becomes that task's failure.
 */
package com.valderen.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that arrives later. It completes once, through its Completer, with a value or an error;
 * callbacks run in the order they were added, on the thread that completes the task, or at once
 * when the task has already completed.
 */
public class Task2<T> {

    public interface TaskCallback<T> {
        void onResult(TaskResult<T> result) throws Exception;
    }

    /**
     * Turns the outcome of one task into the outcome of another through the given completer.
     */
    public interface Handler<T, R> {
        void handle(Completer<R> completer, boolean success, T result, Exception error) throws Exception;
    }

    public interface Forwarder<T> {
        void forward(Completer<T> completer, TaskResult<T> result) throws Exception;
    }

    /**
     * The value can be changed so a then callback can replace it before it is passed on.
     */
    public static class TaskResult<T> {
        private final boolean success;
        private final Exception error;
        private T value;

        TaskResult(boolean success, T value, Exception error) {
            this.success = success;
            this.value = value;
            this.error = error;
        }

        public T value() {
            return value;
        }

        /**
         * Changes only this callback's copy, because deliver gives each callback its own.
         */
        public void setValue(T value) {
            this.value = value;
        }

        public boolean isSuccess() {
            return success;
        }

        public Exception error() {
            return error;
        }

        /**
         * A shallow copy: the value object itself is shared between copies.
         */
        TaskResult<T> copy() {
            return new TaskResult<>(success, value, error);
        }
    }

    /**
     * The producing side of a task: the first complete or fail settles it, later calls are ignored.
     */
    public static class Completer<T> {
        /**
         * Each completer makes its own task, so one completer settles exactly one task.
         */
        public final Task2<T> task = new Task2<>();

        public void complete(T value) {
            task.finish(new TaskResult<>(true, value, null));
        }

        public void fail(Exception error) {
            task.finish(new TaskResult<T>(false, null, error));
        }
    }

    private final List<TaskCallback<T>> callbacks = new ArrayList<>();
    /**
     * Null until settled and non-null after that; finish uses this to ignore any later completion.
     */
    private TaskResult<T> result;

    public static <T> Completer<T> create() {
        return new Completer<>();
    }

    /**
     * Already settled when returned, so callbacks added to it run at once.
     */
    public static <T> Task2<T> failed(Exception error) {
        Completer<T> completer = create();
        completer.fail(error);
        return completer.task;
    }

    /**
     * Calls the callback with the result, successful or not.
     */
    public Task2<T> onFinished(TaskCallback<T> callback) {
        TaskResult<T> done;
        synchronized (this) {
            done = result;
            // The check and the add share one lock, so finish cannot settle the task in between
            // and lose the callback.
            if (done == null) {
                callbacks.add(callback);
                return this;
            }
        }
        // Runs outside the lock on the caller's thread, so the callback may add callbacks or
        // settle other tasks without holding this lock.
        deliver(callback, done);
        return this;
    }

    public Task2<T> onSuccess(final TaskCallback<T> callback) {
        return onFinished(new TaskCallback<T>() {
            @Override
            public void onResult(TaskResult<T> result) throws Exception {
                if (result.isSuccess())
                    callback.onResult(result);
            }
        });
    }

    public Task2<T> onFailure(final TaskCallback<T> callback) {
        return onFinished(new TaskCallback<T>() {
            @Override
            public void onResult(TaskResult<T> result) throws Exception {
                if (!result.isSuccess())
                    callback.onResult(result);
            }
        });
    }

    /**
     * Runs the callback on success; the returned task completes with the value the callback leaves
     * in the result, fails when the callback throws, and carries the error of a failed task.
     */
    public Task2<T> then(final TaskCallback<T> callback) {
        return chain(new Forwarder<T>() {
            @Override
            public void forward(Completer<T> completer, TaskResult<T> result) throws Exception {
                if (result.isSuccess()) {
                    // The callback may call setValue before the value is forwarded: setting 5
                    // makes the next task complete with 5. If the callback throws, chain catches
                    // the exception and the next task fails.
                    callback.onResult(result);
                    completer.complete(result.value());
                } else {
                    completer.fail(result.error());
                }
            }
        });
    }

    /**
     * As then(callback), and the completion callback runs after it whatever the outcome.
     */
    public Task2<T> then(TaskCallback<T> callback, TaskCallback<T> completion) {
        // completion is added to the task that then returns, so it runs after the callback and
        // sees the value the callback left or the callback's exception.
        return then(callback).onFinished(completion);
    }

    public Task2<T> chain(final Forwarder<T> forwarder) {
        final Completer<T> completer = create();
        onFinished(new TaskCallback<T>() {
            @Override
            public void onResult(TaskResult<T> result) {
                try {
                    forwarder.forward(completer, result);
                } catch (Exception e) {
                    // If the forwarder had already completed the task, this fail is ignored and
                    // the earlier result stands.
                    completer.fail(e);
                }
            }
        });
        return completer.task;
    }

    public <R> Task2<R> chain(final Handler<T, R> handler) {
        final Completer<R> completer = create();
        onFinished(new TaskCallback<T>() {
            @Override
            public void onResult(TaskResult<T> result) {
                try {
                    // The handler must call complete or fail itself; if it calls neither and does
                    // not throw, the returned task never settles.
                    handler.handle(completer, result.isSuccess(), result.value(), result.error());
                } catch (Exception e) {
                    completer.fail(e);
                }
            }
        });
        return completer.task;
    }

    private void finish(TaskResult<T> done) {
        List<TaskCallback<T>> pending;
        synchronized (this) {
            // A second complete or fail on the same task returns here.
            if (result != null)
                return;
            result = done;
            // The callbacks are copied and cleared under the lock, then called outside it in the
            // order they were added.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (TaskCallback<T> callback : pending)
            deliver(callback, done);
    }

    private void deliver(TaskCallback<T> callback, TaskResult<T> done) {
        try {
            // Each callback gets its own copy, so a value it sets does not leak into the others.
            callback.onResult(done.copy());
        } catch (Exception e) {
            // A failing callback is logged and does not stop the ones after it.
            Log.w("Task2", "Task callback failed", e);
        }
    }
}
