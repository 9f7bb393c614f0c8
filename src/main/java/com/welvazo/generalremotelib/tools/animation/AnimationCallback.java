/*
 * Callback told when a wrapped animation starts and when it ends; repeats are not reported.
 */
package com.welvazo.generalremotelib.tools.animation;

public interface AnimationCallback {
  void onAnimationStart();

  void onAnimationEnd();
}
