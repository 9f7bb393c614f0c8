/*
 * Base dialog that logs each show and dismiss to CrashLogger and keeps DialogManager's list in
 * step: show registers the dialog after displaying it, and dismissDialog unregisters it.
 */
package com.welvazo.generalremotelib.tools.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.welvazo.generalremotelib.tools.logging.CrashLogger;

public class TrackedDialog extends Dialog {
  protected TrackedDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public TrackedDialog(Context context) {
    super(context);
  }

  @Override
  public void show() {
    CrashLogger.log("show dialog: " + getClass().getSimpleName());
    super.show();
    DialogManager.getInstance().addDialog(this);
  }

  public void dismissDialog(Dialog dialog) {
    CrashLogger.log("dismiss dialog: " + dialog.getClass().getSimpleName());
    // Without a window the platform dismiss is skipped, but the dialog is still removed from
    // DialogManager.
    if (getWindow() != null) {
      super.dismiss();
    }
    DialogManager.getInstance().removeDialog(dialog);
  }
}
