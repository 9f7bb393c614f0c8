/*
 * A non-cancelable dialog that reuses the loading layout to show the no-network message with a
 * Lottie animation. The animation plays on each show. dismiss clears the view reference and goes
 * through TrackedDialog so DialogManager stops tracking the dialog.
 */
package com.welvazo.generalremotelib.tools.network;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog;
import chat.rocket.android.util.views.VarelaTextView;

public class NoConnectionDialog extends TrackedDialog {
  private VarelaTextView textView;
  private LottieAnimationView lottieView;
  private String animationFile = "no_connection.json";

  public NoConnectionDialog(Context context) {
    super(context, R.style.FullHeightDialog);
    setContentView(R.layout.loading_dialog);
    configureWindow();
    bindViews();
  }

  private void bindViews() {
    lottieView = findViewById(R.id.loading_lav);
    // A string passed to LottieAnimationView.setAnimation names a file in the app's assets.
    lottieView.setAnimation(animationFile);
    textView = findViewById(R.id.loading_dialog_text);
    textView.setText(getContext().getString(R.string.no_network));
  }

  private void configureWindow() {
    if (getWindow() != null) {
      getWindow().setDimAmount(0.5f);
    }

    setCanceledOnTouchOutside(false);
    setCancelable(false);
  }

  @Override
  public void show() {
    super.show();

    if (lottieView != null) {
      lottieView.playAnimation();
    }
  }

  @Override
  public void dismiss() {
    // After dismiss, a later show() still displays the dialog but no longer plays the animation,
    // since the view reference is gone.
    lottieView = null;
    super.dismissDialog(this);
  }
}
