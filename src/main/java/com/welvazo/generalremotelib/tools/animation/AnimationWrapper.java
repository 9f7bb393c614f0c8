/*
 * Loads a view animation from a resource and forwards its start and end events to one
 * AnimationCallback. setListener stores the callback and installs a fresh Android
 * AnimationListener that reads the stored field, so a later setListener call replaces the target.
 * Repeats are ignored.
 */
package com.welvazo.generalremotelib.tools.animation;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

public class AnimationWrapper {

  private Animation animation;
  private AnimationCallback listener;

  public AnimationWrapper(Activity activity, int animationResource) {
    animation = AnimationUtils.loadAnimation(activity, animationResource);
  }

  public void setListener(AnimationCallback listener) {
    this.listener = listener;
    // Until setListener is called the animation has no listener of ours installed, so no events
    // reach any callback.
    animation.setAnimationListener(createAnimationListener());
  }

  public void setDuration(int duration) {
    animation.setDuration(duration);
  }

  public AnimationListener createAnimationListener() {
    return new AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        if (listener != null) {
          listener.onAnimationStart();
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (listener != null) {
          listener.onAnimationEnd();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    };
  }

  public Animation getAnimation() {
    return animation;
  }

  public void setStartOffset(long startOffset) {
    animation.setStartOffset(startOffset);
  }
}
