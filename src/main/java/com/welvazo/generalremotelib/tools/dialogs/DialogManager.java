package com.welvazo.generalremotelib.tools.dialogs;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * Tracks shown dialogs so they can all be dismissed at once; the lazy singleton has no locking, so
 * use it from the main thread.
 */
public class DialogManager {
  private static DialogManager instance;

  private DialogManager() {
  }

  public static DialogManager getInstance() {
    if (instance == null) {
      instance = new DialogManager();
    }
    return instance;
  }

  private static ArrayList<Dialog> dialogs;

  public void addDialog(Dialog dialog) {
    if (dialogs == null) {
      dialogs = new ArrayList<>();
    }

    // Duplicates are skipped, so a dialog shown twice is listed once.
    if (!dialogs.contains(dialog)) {
      dialogs.add(dialog);
    }
  }

  public void removeDialog(Dialog dialog) {
    if (dialogs == null) return;

    if (dialogs.contains(dialog)) {
      // Only a tracked dialog is dismissed here; an untracked one is just removed, which does
      // nothing.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }
    dialogs.remove(dialog);
  }

  public void dismissAll() {
    if (dialogs == null) return;
    // A copy is iterated, so a dismiss() that calls back into removeDialog does not disturb the
    // loop.
    for (Dialog dialog : new ArrayList<>(dialogs)) {
      if (dialog == null) continue;
      if (!dialog.isShowing()) continue;
      dialog.dismiss();
    }
    // Every tracked dialog has been handled, so the list is emptied.
    dialogs.clear();
  }
}
