/*
 * Sends each breadcrumb message both to the stored crash report in AppPreferences and to the
 * Crashlytics log.
 */
package com.welvazo.generalremotelib.tools.logging;

import com.crashlytics.android.Crashlytics;
import com.welvazo.generalremotelib.tools.config.AppPreferences;

public class CrashLogger {
  public static void log(String msg) {
    AppPreferences.getInstance().appendCrashReport(msg);
    Crashlytics.log(msg);
  }
}
