/*
 * Single object that forwards breadcrumb lines to Crashlytics.log for later crash reports.
 */
package chat.rocket.android.crashreporter

import com.crashlytics.android.Crashlytics

/** Leaves a trail of what the user did in the crash reports. */
object CrashReporterImpl {
    fun reportFabric(message: String) = Crashlytics.log(message)
}
