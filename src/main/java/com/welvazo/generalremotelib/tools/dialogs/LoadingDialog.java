/*
 * A non-cancelable loading dialog that plays a Lottie animation and steps its text through four
 * loading messages while a countdown runs. The constructor loads the strings and thresholds, sets
 * the content, and builds the timer with itself as callback. show() starts the timer and defers
 * the real display by one second through a self-reference. dismiss() cancels the timer and hands
 * off to TrackedDialog. close() clears the animation view, which stops show() from displaying the
 * dialog.
 */
package com.welvazo.generalremotelib.tools.dialogs;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.R;
import com.welvazo.generalremotelib.tools.UiUtils;
import chat.rocket.android.util.views.VarelaTextView;

public class LoadingDialog extends TrackedDialog implements UiUtils.TimerCallback {
  private VarelaTextView textView;
  private LottieAnimationView lottieView;
  /**
   * Set to this on the first show(); once set, show() displays the dialog instead of scheduling
   * another delay.
   */
  private LoadingDialog pendingDialog;

  private String noNetworkMessage;
  private String loadingMessage1;
  private String loadingMessage2;
  private String loadingMessage3;
  private String loadingMessage4;

  private long message1Threshold;
  private long message2Threshold;
  private long message3Threshold;
  private long message4Threshold;

  private CountDownTimer countDownTimer;

  private long startTime;

  public LoadingDialog(Context context) {
    super(context, R.style.FullHeightDialog);
    initialize(context);
    setContentView(R.layout.loading_dialog);

    // The countdown reports back through onTick2 and onFinish2, the TimerCallback methods this
    // class implements.
    countDownTimer = UiUtils.createCountdown(18000L, 2500, this);
    configureWindow();
    bindViews();
  }

  private void bindViews() {
    lottieView = findViewById(R.id.loading_lav);
    textView = findViewById(R.id.loading_dialog_text);
  }

  public VarelaTextView getTextView() {
    return textView;
  }

  private void configureWindow() {
    if (getWindow() != null) {
      getWindow().setDimAmount(0.5f);
    }

    // Back presses and outside touches do not close it; only dismiss() or close() do.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
  }

  @Override
  public void show() {
    // The timer is started on every show() call, including the first one that only schedules the
    // delayed display.
    startTimer();

    if (lottieView == null) {
      return;
    }

    // First call: pendingDialog is null, so it stores this and posts a retry one second later. The
    // retry finds pendingDialog set and really shows the dialog. Later calls show at once.
    if (pendingDialog != null) {
      lottieView.playAnimation();
      super.show();
    } else {
      pendingDialog = this;
      // new Handler() binds to the calling thread's Looper, so show() must be called on a thread
      // that has one, such as the main thread.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          pendingDialog.show();
        }
      }, 1000L);
    }
  }

  private void startTimer() {
    startTime = System.currentTimeMillis();
    countDownTimer.start();
  }

  public void close() {
    // With the view gone, any later show(), including the delayed one, returns before displaying.
    lottieView = null;
    dismiss();
  }

  @Override
  public void dismiss() {
    countDownTimer.cancel();
    // Going through TrackedDialog also drops the dialog from DialogManager.
    super.dismissDialog(this);
  }

  @Override
  public void onTick2(long millisUntilFinished) {
    System.out.println("called!: " + millisUntilFinished);
    // Ticks that arrive while the dialog is hidden change nothing.
    if (!isShowing()) {
      return;
    }
    // the no-network message is not replaced by the loading messages
    if (textView.getText().equals(noNetworkMessage)) {
      return;
    }

    // Example: with 12000 ms left, 12000 passes only the 14300 bound, so message 1 shows; with
    // 3000 ms left, message 4 shows. Above 14300 ms the text is left unchanged.
    if (millisUntilFinished <= message4Threshold) {
      textView.setText(loadingMessage4);
    } else if (millisUntilFinished <= message3Threshold) {
      textView.setText(loadingMessage3);
    } else if (millisUntilFinished <= message2Threshold) {
      textView.setText(loadingMessage2);
    } else if (millisUntilFinished <= message1Threshold) {
      textView.setText(loadingMessage1);
    }
  }

  @Override
  public void onFinish2() {
  }

  /**
   * Must run before the first tick, since onTick2 compares against these fields; the constructor
   * calls it first.
   */
  public void initialize(Context context) {
    loadMessages(context);
    setThresholds();
  }

  public void loadMessages(Context context) {
    noNetworkMessage = context.getString(R.string.no_network);
    loadingMessage1 = context.getString(R.string.loadingMsg1);
    loadingMessage2 = context.getString(R.string.loadingMsg2);
    loadingMessage3 = context.getString(R.string.loadingMsg3);
    loadingMessage4 = context.getString(R.string.loadingMsg4);
  }

  private void setThresholds() {
    // The bounds are 3700 ms apart, and each is the most remaining time at which its message
    // appears.
    message1Threshold = 14300L;
    message2Threshold = 10600L;
    message3Threshold = 6900L;
    message4Threshold = 3200L;
  }
}
