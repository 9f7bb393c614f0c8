/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package com.welvazo.generalremotelib.tools;

import android.util.Log;

public class DebugLog {
  public static void log(String msg) {
    Log.d("OzviLogger", msg);
  }
}
