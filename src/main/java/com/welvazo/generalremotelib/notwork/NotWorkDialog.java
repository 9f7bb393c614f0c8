package com.welvazo.generalremotelib.notwork;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arasthel.asyncjob.AsyncJob.AsyncAction;
import com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder;
import com.arasthel.asyncjob.AsyncJob.AsyncResultAction;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.noir.NoIrActivity;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;

/**
 * The dialog that shows if and when an IR-enabled remote cannot find an IR emitter
 * on the phone.
 *
 */
public class NotWorkDialog extends TrackedDialog {

    /** Dialog views */
    private TextView workTv; // Clicking dismisses this dialog
    /**
     * The first tap asks again through the animations. The second tap opens NoIrActivity and
     * dismisses.
     */
    private TextView noWorkTv; // Clicking (maybe once) dismisses this dialog
    private TextView infoTv;

    private Activity activity;
    private NotWorkAnimations animations;

    public NotWorkDialog(Activity activity) {
        super(activity, R.style.FullHeightDialog);
        setContentView(R.layout.dialog_remote_not_work);
        this.activity = activity;
    }

    /**
     * Builds an async job that sets up the dialog and then shows it
     * @return
     */
    public AsyncJobBuilder showAsync() {
       // The AsyncJob task builds the animations, binds the views and sets the listeners. The
       // callback then shows the dialog, so show() always comes after setup.
       return new AsyncJobBuilder<Boolean>()
                .doInBackground(new AsyncAction() {

                    @Override
                    public Object doAsync() {
                        return initialize();
                    }

                    public Boolean initialize() {
                        // The animations are created before bindViews, and they only read views
                        // through the getters, so the views are looked up lazily when an animation
                        // plays.
                        animations = new NotWorkAnimations(activity, NotWorkDialog.this);
                        bindViews();
                        setClickListeners();
                        return true;
                    }

                })
                .doWhenFinished(new AsyncResultAction<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {
                        show();
                    }

                });
    }

    /**
     * Creates object references to the views managed by the dialog.
     */
    private void bindViews() {
        workTv = (TextView) findViewById(R.id.work_tv);
        noWorkTv = (TextView) findViewById(R.id.no_work_tv);
        infoTv = (TextView) findViewById(R.id.info_tv);
    }

    /**
     * Attaches click listeners to all of the views managed by this dialog.
     */
    private void setClickListeners() {
        workTv.setOnClickListener(createDismissListener());
        noWorkTv.setOnClickListener(createNoWorkClickListener());
    }

    @Override
    public void dismiss() {
        // Ignore the call if the dialog has no window
        if (getWindow() == null) {
            return;
        }
        // The view references are nulled before dismissal. After this, the getters and any running
        // animation callbacks see null views.
        clearViews();
        dismissDialog(this);
    }

    /**
     * Nulls all references to the views managed by this dialog.
     */
    private void clearViews() {
        workTv = null;
        noWorkTv = null;
        infoTv = null;
    }

    /**
     * @return The TextView for when the user says that the phone works.
     */
    TextView getWorkTextView() {
        return workTv;
    }

    /**
     * @return The TextView for when the user says that the phone does not work.
     */
    TextView getNoWorkTextView() {
        return noWorkTv;
    }

    /**
     * @return The TextView that shows the info text.
     */
    TextView getInfoTextView() {
        return infoTv;
    }

    /**
     * @return The listener to be used for the workTextView.
     */
    private View.OnClickListener createDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /**
     * Plays the animations that ask again on the first rejection, otherwise
     * opens the NoIR activity and dismisses the dialog.
     *
     * @return The listener to be used for noWorkTextView.
     */
    private View.OnClickListener createNoWorkClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text comparison decides between asking again and giving up. The first tap
                // still shows phone_not_work_ask. After the animations, the text is
                // phone_not_work_ask_again, so a second tap goes to the NoIR screen.
                if (infoTv.getText().equals(activity.getString(R.string.phone_not_work_ask))) {
                    // Change the text to ask again
                    animations.playAnimations();
                }else{

                    // Open the NoIR Activity
                    Intent intent = new Intent(activity, NoIrActivity.class);
                    // The activity starts before dismiss, which clears the views.
                    activity.startActivity(intent);

                    // Then dismiss the dialog
                    dismiss();
                }
            }
        };
    }
}
