/*
 * Base fragment that logs its creation to Crashlytics, as CrashReporterActivity does, and
 * implements MessageView with short toasts, the generic error text coming from msg_generic_error.
 */
package chat.rocket.android.crashreporter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast
import chat.rocket.android.R
import chat.rocket.android.core.behaviours.MessageView

/** A fragment that notes its start in the crash reports and shows messages as toasts. */
open class CrashReporterFragment : Fragment(), MessageView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashReporterImpl.reportFabric("${javaClass.simpleName} created")
    }

    override fun showMessage(message: String) {
        // The hosting activity serves as the toast's context.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun showGenericErrorMessage() = showMessage(getString(R.string.msg_generic_error))
}
