/*
 * Shows a two-step rating prompt. showRatingFlow returns a job builder whose background action
 * finds the views and wires the buttons; when the job finishes, it prepares the star animation and
 * shows the dialog. The caller must build and start the job. The first positive tap changes the
 * texts and plays the stars, the second opens the app store, and the negative button dismisses at
 * either step.
 */
package com.welvazo.generalremotelib.rating;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.UiUtils;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;

public class RateUsDialog extends TrackedDialog {
    private TextView positiveButton, negativeButton, titleView, contentView;
    private LottieAnimationView starsAnimation;
    private Activity activity;

    public RateUsDialog(Activity activity) {
        super(activity, R.style.FullHeightDialog);
        this.activity = activity;
        setContentView(R.layout.rate_us_dialog);
        // Only the buttons close the dialog; touches outside it are ignored.
        this.setCanceledOnTouchOutside(false);

    }

    public com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder showRatingFlow() {
        return new com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder<Boolean>()
                .doInBackground(new com.arasthel.asyncjob.AsyncJob.AsyncAction() {
                    @Override
                    public Object doAsync() {
                        return runTask();
                    }

                    public Boolean runTask() {
                        setActivity(RateUsDialog.this.activity);
                        bindViews();
                        return true;
                    }
                })
                .doWhenFinished(new com.arasthel.asyncjob.AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        playStarAnimation();
                        show();
                    }
                });
    }

    private void playStarAnimation() {
        // Only loads the asset and sets looping and speed. Playback starts on the first positive
        // tap, which also makes the view visible.
        starsAnimation.setAnimation("5_stars.json");
        starsAnimation.loop(true);
        starsAnimation.setSpeed(.85f);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void bindViews() {
        starsAnimation = findViewById(R.id.stars_lav);
        titleView = findViewById(R.id.rate_us_title_tv);
        contentView = findViewById(R.id.rate_us_content_tv);
        negativeButton = findViewById(R.id.rate_us_negative_tv);
        positiveButton = findViewById(R.id.rate_us_positive_tv);
        negativeButton.setOnClickListener(createNegativeClickListener());
        positiveButton.setOnClickListener(createPositiveClickListener());
    }

    @Override
    public void dismiss() {
        // Without a window the method returns at once, leaving the view fields as they are.
        if (this.getWindow() == null)
            return;

        // The views are dropped so the dialog holds no references to them after it is dismissed.
        starsAnimation = null;
        positiveButton = null;
        negativeButton = null;
        titleView = null;
        contentView = null;

        super.dismissDialog(this);
    }


    private View.OnClickListener createNegativeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    private View.OnClickListener createPositiveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is read from the positive button's current text. It matches
                // rate_us_positive_1 only before the first tap, because this branch replaces it
                // with rate_us_positive_2.
                if (isFirstPrompt()) {
                    titleView.setVisibility(View.GONE);
                    contentView.setText(getLocalizedString(R.string.rate_us_content_2));
                    negativeButton.setText(getLocalizedString(R.string.rate_us_negative_2));
                    positiveButton.setText(getLocalizedString(R.string.rate_us_positive_2));
                    starsAnimation.setVisibility(View.VISIBLE);
                    starsAnimation.playAnimation();
                } else {
                    UiUtils.openAppStore(activity);
                }

            }
        };
    }

    private boolean isFirstPrompt() {
        // Compares against the Activity's string, so both sides use the same locale.
        return positiveButton.getText().equals(getLocalizedString(R.string.rate_us_positive_1));
    }

    private String getLocalizedString(int id) {
        return activity.getString(id);
    }
}
