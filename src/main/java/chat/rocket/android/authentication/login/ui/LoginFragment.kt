/*
 * Login screen fragment: it injects its presenter in onCreate, before any view exists, and wires
 * the log-in button to pass the typed credentials to it. Loading is shown and hidden by toggling
 * the view_loading view inside the inflated layout.
 */
package chat.rocket.android.authentication.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.authentication.login.presentation.LoginPresenter
import chat.rocket.android.authentication.login.presentation.LoginView
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** Login with a username (or e-mail) and password. */
class LoginFragment : CrashReporterFragment(), LoginView {
    @Inject lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    /**
     * With a null container nothing is inflated and the fragment has no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_authentication_log_in)?.apply {
            findViewById<View>(R.id.button_log_in)!!.setOnClickListener {
                // The username or e-mail is trimmed; the password is sent exactly as typed, spaces
                // included.
                presenter.authenticate(
                    findViewById<EditText>(R.id.text_username_or_email)!!.text.toString().trim(),
                    findViewById<EditText>(R.id.text_password)!!.text.toString()
                )
            }
        }

    /**
     * Reads the fragment's own view, so this is meant to be called only while the view exists.
     */
    override fun showLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(true)

    override fun hideLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(false)

    companion object {
        fun newInstance() = LoginFragment()
    }
}
