/*
 * Lets the user type a new password twice and hands it to the injected presenter when both fields
 * agree. The presenter answers through the PasswordView methods, which show the loading view, hide
 * it, or show the success message. onCreate must run before the click listener from onCreateView
 * can reach the presenter.
 */
package chat.rocket.android.settings.password.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.settings.password.presentation.PasswordPresenter
import chat.rocket.android.settings.password.presentation.PasswordView
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** Changes the user's password, typed twice. */
class PasswordFragment : CrashReporterFragment(), PasswordView {
    @Inject lateinit var presenter: PasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onCreateView, so the lateinit presenter
        // is set before any click can use it.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_password)?.apply {
            findViewById<View>(R.id.button_change_password)!!.setOnClickListener {
                val password = findViewById<EditText>(R.id.text_new_password)!!.text.toString()
                // An empty password is refused even when both fields are empty, and the mismatch
                // message is shown then too; "abc" and "abc" pass, "abc" and "abd" do not.
                if (password.isNotEmpty() && password == findViewById<EditText>(R.id.text_confirm_password)!!.text.toString()) {
                    presenter.updatePassword(password)
                } else {
                    showMessage(getString(R.string.msg_passwords_do_not_match))
                }
            }
        }

    override fun showPasswordSuccessfullyUpdatedMessage() = showMessage(getString(R.string.msg_password_updated_successfully))

    /**
     * view!! throws when the fragment has no view, so the presenter may call these only while the
     * view exists.
     */
    override fun showLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(true)

    override fun hideLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(false)

    companion object {
        fun newInstance() = PasswordFragment()
    }
}
