/*
 * Progress events for an observable: each carries a status kind (message, progress or completed),
 * counts and an optional message. ProgressEvents builds immutable ProgressEvent values, and
 * ProgressSubject is a BehaviorSubject of them, so a new subscriber first receives the latest
 * event.
 */
package com.valderen.android.observable;

public interface ProgressObservable extends Observable<ProgressObservable.ProgressInfo> {
    enum ProgressStatus {
        MESSAGE,
        PROGRESS,
        COMPLETED
    }

    public interface ProgressInfo {
        public ProgressStatus getStatus();
        public int getCurrent();
        public int getTotal();
        public String getMessage();
    }

    public static class ProgressEvents {
        /**
         * Status is COMPLETED exactly when current equals total, including an empty run such as
         * ofProgress(0, 0, 0, 0).
         */
        public static ProgressInfo ofProgress(int total, int current, int failed, int loading) {
            if (current == total)
                return new ProgressEvent(ProgressStatus.COMPLETED, total, current, failed, loading, null);
            return new ProgressEvent(ProgressStatus.PROGRESS, total, current, failed, loading, null);
        }

        public static ProgressInfo ofCompleted(boolean success) {
            // Completion is expressed on a fixed scale of 100: success gives failed 0, failure
            // gives failed 100.
            return new ProgressEvent(ProgressStatus.COMPLETED, 100, 100, success ? 0 : 100, 0, null);
        }

        public static ProgressInfo ofMessage(String message) {
            // Message events carry zero for every count.
            return new ProgressEvent(ProgressStatus.MESSAGE, 0, 0, 0, 0, message);
        }
    }

    public static class ProgressEvent implements ProgressInfo {
        private final ProgressStatus status;
        private final int current;
        private final int total;
        private final int failed;
        private final int loading;
        private final String message;

        public ProgressEvent(ProgressStatus status, int total, int current, int failed, int loading, String message) {
            this.status = status;
            this.current = current;
            this.total = total;
            this.failed = failed;
            this.loading = loading;
            this.message = message;
        }

        @Override
        public ProgressStatus getStatus() {
            return status;
        }

        @Override
        public int getCurrent() {
            return current;
        }

        @Override
        public int getTotal() {
            return total;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public interface ProgressObserver extends Observable.Observer{}

    /**
     * As an Observer, it republishes any event it receives from another observable to its own
     * subscribers.
     */
    public class ProgressSubject extends Observable.BehaviorSubject<ProgressInfo> implements Observable.Observer<ProgressInfo>, ProgressObservable {
    }
}
