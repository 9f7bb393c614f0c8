/*
 * Screen where the user views and edits name, username and e-mail. The update button is wired when
 * the layout is inflated and sends the field texts to the presenter. onViewCreated asks the
 * presenter for the current values, which return through showProfile. The loading and profile
 * callbacks dereference the view with !!, so they rely on being called while the fragment still
 * has a view.
 */
package chat.rocket.android.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import chat.rocket.android.R
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.profile.presentation.ProfilePresenter
import chat.rocket.android.profile.presentation.ProfileView
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/** Shows and edits the user's name, username and e-mail. */
class ProfileFragment : CrashReporterFragment(), ProfileView {
    @Inject lateinit var presenter: ProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        container?.inflate(R.layout.fragment_profile)?.apply {
            findViewById<View>(R.id.button_update_profile)!!.setOnClickListener {
                // The fields are read at click time, so the presenter gets whatever the user has
                // typed by then.
                presenter.updateUserProfile(text(R.id.text_name), text(R.id.text_username), text(R.id.text_email))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadUserProfile()
    }

    override fun showProfile(name: String?, username: String?, email: String?) {
        // setText with null leaves the field empty, as happens for a user with no e-mail.
        view!!.findViewById<EditText>(R.id.text_name)!!.setText(name)
        view!!.findViewById<EditText>(R.id.text_username)!!.setText(username)
        view!!.findViewById<EditText>(R.id.text_email)!!.setText(email)
    }

    override fun showProfileSuccessfullyUpdatedMessage() = showMessage(getString(R.string.msg_profile_updated_successfully))

    override fun showLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(true)

    override fun hideLoading() = view!!.findViewById<View>(R.id.view_loading)!!.setVisible(false)

    /**
     * Reads the EditText with this id under the view and drops blanks at both ends, so "  abc "
     * becomes "abc".
     */
    private fun View.text(id: Int) = findViewById<EditText>(id)!!.text.toString().trim()

    companion object {
        fun newInstance() = ProfileFragment()
    }
}
