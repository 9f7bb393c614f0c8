/*
 * Drives a ProgressDialog from progress events. start creates the dialog on the UI thread and then
 * subscribes this controller to the source. Each event is handed to the UI thread in turn: a
 * message sets the text, a progress event sets a value from 0 to 100, and completion unsubscribes
 * and closes the dialog. The event handler uses the dialog field without a null check, so the
 * setup must come before any event.
 */
package com.valderen.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valderen.android.observable.Observable;
import com.valderen.android.observable.ProgressObservable;

/**
 * Shows a progress dialog that follows a ProgressObservable: messages become the dialog's
 * message, progress its percentage, and completion dismisses it. Events may come from any thread;
 * the dialog is touched on the UI thread only.
 */
public class ProgressDialogController implements Observable.Observer<ProgressObservable.ProgressInfo> {
    private final Activity activity;
    /**
     * Assigned only inside start's UI-thread runnable and read only in event runnables.
     */
    private ProgressDialog progress;

    public ProgressDialogController(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param style a ProgressDialog style, e.g. ProgressDialog.STYLE_HORIZONTAL (1)
     */
    public void start(final int style, final String title, ProgressObservable source) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(activity);
                progress.setProgressStyle(style);
                progress.setTitle(title);
                // The maximum is 100 because PROGRESS events are scaled to a percentage before
                // they are set.
                progress.setMax(100);
                // Not cancelable, so only a COMPLETED event closes it.
                progress.setCancelable(false);
                if (!activity.isFinishing())
                    progress.show();
            }
        });
        // Subscription follows the hand-off of the setup, so when both are queued the setup runs
        // before the first event's runnable.
        source.subscribe(this);
    }

    @Override
    public void onObservableEvent(final Observable<ProgressObservable.ProgressInfo> observable, final ProgressObservable.ProgressInfo event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getStatus()) {
                    case MESSAGE:
                        progress.setMessage(event.getMessage());
                        break;
                    case PROGRESS:
                        // For example, current 30 of total 120 gives 100*30/120 = 25. A total of 0
                        // or less shows 0 instead of dividing by zero.
                        progress.setProgress(event.getTotal() > 0 ? 100 * event.getCurrent() / event.getTotal() : 0);
                        break;
                    case COMPLETED:
                        // Unsubscribing happens on the UI thread, so events already queued still
                        // run against the dialog.
                        observable.unsubscribe(ProgressDialogController.this);
                        // isShowing is checked because show was skipped when the activity was
                        // finishing.
                        if (progress.isShowing())
                            progress.dismiss();
                        break;
                }
            }
        });
    }
}
