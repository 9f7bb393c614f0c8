/*
 * Connects to the app's default chat server as soon as the fragment is created, but only after the
 * user has agreed to the terms of service. If they have not agreed yet, a terms dialog is shown
 * instead. Accepting records consent through the presenter and then connects, and declining closes
 * the activity. During a connection the presenter drives the screen through the ServerView
 * callbacks: it toggles the loading view, shows messages that also reveal manual server entry, and
 * shows a no-internet dialog whose retry runs the same connect path again.
 */
package chat.rocket.android.authentication.server.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chat.rocket.android.R
import chat.rocket.android.authentication.server.presentation.OzviServerPresenter
import chat.rocket.android.authentication.server.presentation.ServerView
import chat.rocket.android.authentication.termsofservice.TermsOfServiceCallback
import chat.rocket.android.authentication.termsofservice.TermsOfServiceDialog
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.crashreporter.CrashReporterFragment
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.helper.remoteconfig.defaultServerUrl
import chat.rocket.android.util.NetworkDialog
import chat.rocket.android.util.NetworkDialogCallback
import chat.rocket.android.util.extensions.inflate
import chat.rocket.android.util.extensions.setVisible

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_authentication_server.*

class OzviServerFragment : CrashReporterFragment(), ServerView, TermsOfServiceCallback, NetworkDialogCallback {

    override val activityView: Activity
        get() = activity!!
    @Inject lateinit var presenter: OzviServerPresenter
    var networkDialog: NetworkDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)

        // The cast requires the application to be a ChatAppWrapper and throws otherwise; remote
        // config updates are pushed to the presenter before the consent check and any connection
        // attempt.
        activity!!.application.let {
            it as ChatAppWrapper
            presenter.enforceRemoteConfigUpdates(it.chatRemoteConfig)
        }

        // No connection starts without consent; otherwise the dialog's callbacks below decide
        // whether connect runs or the activity finishes.
        if (presenter.isConsentToTermsOfService()) {
            connect()
        } else {
            TermsOfServiceDialog(activity!! as Activity, this).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Yields null when there is no container, leaving the fragment without a view.
        return container?.inflate(R.layout.fragment_authentication_server)
    }

    override fun showInvalidServerUrlMessage() {
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        // The app's chat server could not be used: the user may connect to another one.
        (activity as AuthenticationActivity).showServerInput()
    }

    override fun showLoading() {
        view_loading.setVisible(true)
    }

    override fun hideLoading() {
        view_loading.setVisible(false)
    }

    override fun showNoInternetConnection() {
        // Created lazily on the first report and reused afterwards, so repeated reports reshow one
        // dialog instead of stacking new ones.
        if (networkDialog == null) {
            this.networkDialog = NetworkDialog(activity!! as Activity, this)
        }
        networkDialog!!.show()
    }

    override fun tryConnectAgain() {
        connect()
    }

    companion object {
        fun newInstance() = OzviServerFragment()
    }

    // The initial attempt, the post-consent attempt and network retries all pass through here with
    // the same default URL for this activity.
    private fun connect() {
        presenter.connect(defaultServerUrl(activity!!))
    }

    override fun termsOfServiceConsented() {
        presenter.setConsentToTermsOfService(true)
        connect()
    }

    override fun termsOfServiceNonConsented() {
        // We must exit here
        activity!!.finish()
    }

}
