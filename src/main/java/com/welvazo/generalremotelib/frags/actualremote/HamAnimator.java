/*
 * Plays one animation, loaded from a resource, on an ImageView held through a weak reference, and
 * makes the view visible when the animation starts. prepare must run before play, because play
 * reads both the stored reference and the loaded animation.
 */
package com.welvazo.generalremotelib.frags.actualremote;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welvazo.generalremotelib.R;

import java.lang.ref.WeakReference;

class HamAnimator {

    private Animation animation;
    private WeakReference<ImageView> viewRef;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            viewRef.get().setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    void prepare(Activity activity, ImageView view) {
        viewRef = new WeakReference<>(view);
        animation = AnimationUtils.loadAnimation(activity, R.anim.ham_expand_in_phase_one);
    }


    void play() {
        // Starting is posted to the view's message queue, and the reference is checked again
        // inside the runnable because the view may have been collected before it runs.
        viewRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (viewRef.get() == null) {
                    return;
                }

                animation.setAnimationListener(animationListener);
                viewRef.get().startAnimation(animation);
            }
        });
    }

    void release() {

    }
}
