/*
 * Shows the settings layout and opens the password-change activity when its entry is tapped. It
 * keeps no state and uses no presenter.
 */
package chat.rocket.android.settings.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.support.v4.app.Fragment
import chat.rocket.android.R
import chat.rocket.android.settings.password.ui.PasswordActivity
import chat.rocket.android.settings.presentation.SettingsView
import chat.rocket.android.util.extensions.inflate

/** The chat's settings: the password change. */
class SettingsFragment : Fragment(), SettingsView {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_settings)?.apply {
            findViewById<View>(R.id.text_change_password)!!.setOnClickListener {
                // The explicit intent uses the host activity as its context and passes no extras.
                startActivity(Intent(activity, PasswordActivity::class.java))
            }
        }

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
