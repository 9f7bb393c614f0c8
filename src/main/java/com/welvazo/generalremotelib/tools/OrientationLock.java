/*
 * Locks an activity to portrait or reverse portrait from the sensor angles that an
 * OrientationEventListener delivers. Each angle goes to handleOrientation, which requests the
 * matching screen orientation and tells the optional OrientationListener, but only when the locked
 * orientation changes. Angles arrive only between enable() and disable(); turning auto-rotate off
 * forces portrait at once.
 */
package com.welvazo.generalremotelib.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationLock {
  boolean autoRotate = true;
  private final Activity activity;
  private OrientationEventListener orientationListener;
  private Orientation currentOrientation;
  private OrientationListener listener;

  public OrientationLock(Activity activity) {
    this.activity = activity;
    orientationListener = new OrientationEventListener(activity) {
      @Override
      public void onOrientationChanged(int orientation) {
        handleOrientation(orientation);
      }
    };
  }

  public void setAutoRotate(boolean autoRotate) {
    this.autoRotate = autoRotate;
    if (!autoRotate) {
      // Angle 0 takes the portrait branch, so this snaps back to portrait unless portrait is
      // already locked.
      handleOrientation(0);
    }
  }

  // Angles near 0 lock to portrait, angles near 180 lock to reverse portrait.
  private void handleOrientation(int orientation) {
    // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies roughly
    // flat; it leaves the lock as it is.
    if (orientation == -1) {
      return;
    }

    // Example: 200 lies in 135..225 and gives reverse portrait; 90 or 270 fall in neither band and
    // change nothing; 10 or 330 give portrait.
    if ((orientation < 315 && orientation > 45)) {
      if (orientation >= 135 && orientation <= 225) {
        if (!autoRotate) return;
        // Repeated readings in the same band neither request the orientation again nor notify the
        // listener again.
        if (currentOrientation != Orientation.REVERSE_PORTRAIT) {
          currentOrientation = Orientation.REVERSE_PORTRAIT;
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

          if (listener != null) {
            listener.onReversePortrait();
          }
        }
      }
    } else if (currentOrientation != Orientation.PORTRAIT) {
      currentOrientation = Orientation.PORTRAIT;
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      if (listener != null) {
        listener.onPortrait();
      }
    }
  }

  public void enable() {
    orientationListener.enable();
  }

  public void disable() {
    orientationListener.disable();
  }

  private enum Orientation {
    PORTRAIT,
    REVERSE_PORTRAIT
  }

  interface OrientationListener {
    void onPortrait();

    void onReversePortrait();
  }
}
