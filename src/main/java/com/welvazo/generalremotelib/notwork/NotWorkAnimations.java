package com.welvazo.generalremotelib.notwork;

import android.app.Activity;

import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.animation.AnimationCallback;
import com.welvazo.generalremotelib.tools.animation.AnimationWrapper;

/**
 * Responsible for handling the text animations in the {@link NotWorkDialog} class.
 */
class NotWorkAnimations {

    private Activity activity;
    private NotWorkDialog dialog;
    private AnimationWrapper workAnimation;
    private AnimationWrapper noWorkAnimation;
    private AnimationWrapper infoAnimation;
    private AnimationWrapper goAnimation;

    /**
     * Creates a new NotWorkAnimations object.
     * @param activity The parent activity. This activity must outlive the
     *  NotWorkAnimations object.
     * @param dialog The dialog to which this belongs. This dialog must outlive the
     *  NotWorkAnimations object.
     */
    NotWorkAnimations(Activity activity, NotWorkDialog dialog) {
        // The views are bound first because initAnimations needs the wrappers that bindDialog
        // creates.
        bindDialog(activity, dialog);
        initAnimations();
    }

    /**
     * Initializes animation metadata.
     */
    private void initAnimations() {
        // The start offset of 500 ms together with the 500 ms duration means the work text grows
        // back from 500 ms to 1000 ms after the chain starts.
        workAnimation.setDuration(500);
        workAnimation.setStartOffset(500L);
        noWorkAnimation.setDuration(500);
        infoAnimation.setDuration(500);
        // When the info text's scale-down ends, the second stage of animations starts.
        infoAnimation.setListener(createWorkChainListener());
        // The go animation is what swaps the dialog texts, at the moment it starts.
        goAnimation.setListener(createTextListener());
    }

    /**
     * Binds the NotWorkDialog used to initialize the animations.
     * @param activity
     * @param dialog
     */
    private void bindDialog(Activity activity, NotWorkDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

        // Create the animation wrappers
        workAnimation = new AnimationWrapper(activity, R.anim.scale_up_arrows);
        noWorkAnimation = new AnimationWrapper(activity, R.anim.scale_down);
        infoAnimation = new AnimationWrapper(activity, R.anim.scale_down);
        goAnimation = new AnimationWrapper(activity, R.anim.scale_up_arrows);
    }

    /**
     * Plays all of the animations in order (with delays where appropriate). Returns
     * immediately.
     */
    void playAnimations() {
        // Play the animation(s)
        dialog.getWorkTextView().startAnimation(noWorkAnimation.getAnimation());
        // The same noWorkAnimation instance is started on two views.
        dialog.getNoWorkTextView().startAnimation(noWorkAnimation.getAnimation());
        dialog.getInfoTextView().startAnimation(infoAnimation.getAnimation());
    }

    /**
     * Handles everything that needs to be accomplished when the infoTextView
     * finishes its scale-down animation
     */
    private AnimationCallback createWorkChainListener() {
        // This chain starts when the info animation ends. It grows the texts back, and the go
        // animation also replaces their contents.
        return new AnimationCallback() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // We need to chain some animations after this one
                dialog.getNoWorkTextView().startAnimation(workAnimation.getAnimation());
                dialog.getInfoTextView().startAnimation(goAnimation.getAnimation());
                dialog.getWorkTextView().startAnimation(workAnimation.getAnimation());
            }
        };
    }

    /**
     * Creates a listener that will, upon the animation starting, change the
     * dialog's texts accordingly.
     *
     * @return The listener that can be set for the textview animation.
     */
    private AnimationCallback createTextListener() {
        return new AnimationCallback() {
            @Override
            public void onAnimationStart() {
                // Once this runs, the info text no longer matches phone_not_work_ask. That is how
                // NotWorkDialog tells the first rejection from the second.
                dialog.getInfoTextView().setText(activity.getString(R.string.phone_not_work_ask_again));
                dialog.getNoWorkTextView().setText(activity.getString(R.string.phone_not_work_still_no_go));
                dialog.getWorkTextView().setText(activity.getString(R.string.phone_not_work_go));
            }

            @Override
            public void onAnimationEnd() {

            }
        };
    }
}
