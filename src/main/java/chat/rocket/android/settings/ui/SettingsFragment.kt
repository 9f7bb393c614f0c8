package chat.rocket.android.settings.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.rocket.android.R
import chat.rocket.android.settings.presentation.SettingsView
import chat.rocket.android.util.extensions.inflate

/** The chat's settings. */
class SettingsFragment : Fragment(), SettingsView {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_settings)

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
