/*
 * Two-factor code screen: the username and password travel in the fragment's arguments, which
 * newInstance sets. The button sends them, with the typed code, to TwoFAPresenter.
 */
package chat.rocket.android.authentication.twofactor.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.authentication.twofactor.presentation.TwoFAPresenter
import chat.rocket.android.authentication.twofactor.presentation.TwoFAView
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** Asks for the two-factor code of a login. */
class TwoFAFragment : CrashReporterFragment(), TwoFAView {
    @Inject lateinit var presenter: TwoFAPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_authentication_two_fa)?.apply {
            findViewById<View>(R.id.button_log_in)!!.setOnClickListener {
                // The arguments must come from newInstance; a fragment created any other way has
                // none and the click throws.
                presenter.authenticate(
                    arguments!!.getString(USERNAME)!!,
                    arguments!!.getString(PASSWORD)!!,
                    findViewById<EditText>(R.id.text_two_factor_auth)!!.text.toString().trim()
                )
            }
        }

    /**
     * Loading works by toggling view_loading in the fragment's own view, as on the login screen.
     */
    override fun showLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(true)

    override fun hideLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(false)

    companion object {
        // Bundle keys shared by newInstance and the click handler; both must use the same
        // constants.
        private const val USERNAME = "username"
        private const val PASSWORD = "password"

        // Arguments are kept when the system recreates the fragment, so the credentials survive
        // that, unlike constructor parameters.
        fun newInstance(username: String, password: String) = TwoFAFragment().apply {
            arguments = Bundle().apply {
                putString(USERNAME, username)
                putString(PASSWORD, password)
            }
        }
    }
}
