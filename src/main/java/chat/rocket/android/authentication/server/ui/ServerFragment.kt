/*
 * Fragment where the user types a server address. On the button, it adds the default protocol
 * string to the front and hands the result to ServerPresenter.connect. As the ServerView, it lets
 * the presenter reach the hosting activity through activityView and report invalid addresses, lost
 * connectivity and loading.
 */
package chat.rocket.android.authentication.server.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.authentication.server.presentation.ServerPresenter
import chat.rocket.android.authentication.server.presentation.ServerView
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** Connects to a server whose address the user types. */
class ServerFragment : CrashReporterFragment(), ServerView {
    @Inject lateinit var presenter: ServerPresenter

    /**
     * Throws when the fragment is not attached, since the activity is asserted non-null.
     */
    override val activityView: Activity
        get() = activity!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_server)?.apply {
            findViewById<View>(R.id.button_connect)!!.setOnClickListener {
                // Trimmed, so spaces before or after the address do not reach the presenter.
                val address = findViewById<EditText>(R.id.text_server_url)!!.text.toString().trim()
                // The protocol comes from a string resource and is always prefixed, so the user
                // types only the rest of the address.
                presenter.connect(getString(R.string.default_protocol) + address)
            }
        }

    override fun showInvalidServerUrlMessage() = showMessage(getString(R.string.msg_invalid_server_url))

    /**
     * Works on the fragment's own view, so it must be called only while the view exists.
     */
    override fun showLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(true)

    override fun hideLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(false)

    /**
     * Both message methods only pick a string resource and hand it to showMessage.
     */
    override fun showNoInternetConnection() = showMessage(getString(R.string.msg_no_internet_connection))

    companion object {
        fun newInstance() = ServerFragment()
    }
}
