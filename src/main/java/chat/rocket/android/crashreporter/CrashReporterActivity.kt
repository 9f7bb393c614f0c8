/*
 * Base activity that logs "<class name> created" to Crashlytics on every onCreate, recreation
 * included, so crash reports show which screens ran.
 */
package chat.rocket.android.crashreporter

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/** An activity that notes its start in the crash reports. */
open class CrashReporterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashReporterImpl.reportFabric("${javaClass.simpleName} created")
    }
}
