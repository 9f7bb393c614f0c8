package com.valderen.android.observable;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Source of events that observers can subscribe to.
 */
public interface Observable<T> {
    /**
     * Registers the given observer with the observable.
     */
    void subscribe(Observer<T> observer);

    void publish(T event);

    /**
     * Removes the given observer from the observable.
     */
    void unsubscribe(Observer<T> observer);

    public interface Observer<T> {
        /**
         * Called when the observable gives us a new value.
         *
         * @param observable the observable broadcasting the event
         * @param event      value of the event
         */
        void onObservableEvent(Observable<T> observable, T event);
    }

    interface Subject<T> extends Observable<T> {
    }

    /**
     * Behavior subject that always holds the most recently published value
     * and delivers it to each new subscriber before any subsequent events.
     */
    class BehaviorSubject<T> implements Subject<T>, Observable.Observer<T> {
        /**
         * Copy-on-write list: publish iterates a snapshot without locking.
         */
        private final AtomicReference<LinkedList<Observer<T>>> observers = new AtomicReference<>(new LinkedList<Observer<T>>());
        private T latest = null;

        @Override
        public synchronized void subscribe(Observer<T> observer) {
            addObserver(observer, true);
        }

        /**
         * Not synchronized itself; subscribe holds the lock around it.
         */
        public void addObserver(Observer<T> observer, boolean replay) {
            LinkedList<Observer<T>> list = copyObservers();
            list.add(observer);
            if (replay && latest != null)
                observer.onObservableEvent(this, latest);
            observers.set(list);
        }

        @Override
        public synchronized void unsubscribe(Observer<T> observer) {
            LinkedList<Observer<T>> list = copyObservers();
            list.remove(observer);
            observers.set(list);
        }

        private LinkedList<Observer<T>> copyObservers() {
            return new LinkedList<>(observers.get());
        }

        @Override
        public void publish(T event) {
            // Only the latest value is guarded; delivery happens outside the lock, so events may
            // interleave across threads.
            synchronized (this) {
                this.latest = event;
            }
            LinkedList<Observer<T>> list = observers.get();
            for (Observer<T> e : list)
                e.onObservableEvent(this, event);
        }

        @Override
        public void onObservableEvent(Observable<T> observable, T event) {
            publish(event);
        }
    }
}
