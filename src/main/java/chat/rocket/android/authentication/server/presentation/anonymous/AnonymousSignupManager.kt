package chat.rocket.android.authentication.server.presentation.anonymous

import android.app.Activity
import android.widget.Toast

import chat.rocket.android.R
import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.authentication.login.helpers.LoginTokenSaver
import chat.rocket.android.chatrooms.ui.createchannel.DialogMaker
import chat.rocket.android.core.lifecycle.CancelStrategy
import chat.rocket.android.crashreporter.CrashReporterImpl
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.infraestructure.RocketChatClientFactory
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.util.ifNull
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.signup

import com.afollestad.materialdialogs.MaterialDialog

import timber.log.Timber

import javax.inject.Inject

class AnonymousSignupManager
@Inject constructor(private val localRepository: LocalRepository,
                    private val serverInteractor: GetCurrentServerInteractor,
                    private val strategy: CancelStrategy,
                    private val factory: RocketChatClientFactory,
                    private val loginTokenSaver: LoginTokenSaver) : DialogMaker.DialogCallback {
    // Set on every iniAnnonySignUp call; onDialogCanceled and signUp read it, so neither may run
    // before the dialog has been built.
    private lateinit var callback: AnonyUserCallback
    private var selectNameDialog: MaterialDialog? = null
    private val USERNAME_CREATE_ERROR_INVALID = "invalid"
    private val USERNAME_CREATE_ERROR_EXITS = "is already in use"


    fun iniAnnonySignUp(activity: Activity,
                        callback: AnonyUserCallback) {
        this.callback = callback
        // building dialog to grab user's name
        val dialogMaker = DialogMaker()
        var title = activity.getString(R.string.user_select_input_title)
        var content = activity.getString(R.string.user_select_input_content)
        // The dialog is kept so that it can be shown again after a rejected name and so that the
        // error toasts can take its context.
        this.selectNameDialog = dialogMaker.buildDialog(activity, title, content, R.string.user_select_input_hint, this)
        popUsernameDialog()
    }


    private fun popUsernameDialog() {
        this.selectNameDialog?.show()
    }

    override fun onChooseDialog(chosenStr: String, isInput: Boolean) {
        // let's make the user from the chosen name
        val userParams = AnonymousUserParamGenerator().generateAnonymousUser(chosenStr.trim())
        signUp(userParams.name, userParams.username, userParams.password, userParams.email)
    }

    // A dialog cancel, or a failed signup that does not reopen the dialog, reports canceled.
    override fun onDialogCanceled() {
        this.callback.onAnonyUserCreationCanceled()
    }

    private fun signUp(name: String, username: String, password: String, email: String) = launchUI(strategy) {
        try {
            // using these details, instantiate the user
            val url = serverInteractor.get()
            // The client is built for the current server URL; if the interactor returns null, this
            // throws a NullPointerException, which the RocketChatException catch below does not
            // handle.
            val client = factory.create(url!!)

            client.signup(email, name, username, password)
            CrashReporterImpl.reportFabric("anonymous user signed up")
            // save name and password for future login
            localRepository.save("anon_user_name", username)
            localRepository.save("anon_pass", password)

            // call login
            CrashReporterImpl.reportFabric("anonymous user logging in")
            // The login uses the same generated username and password that were just stored, so a
            // failure here leaves the account created and its credentials saved, but no token
            // saved.
            val loginResult = client.login(username, password)
            // saving the login token with other saved tokens
            loginTokenSaver.saveToken(url, TokenModel(loginResult.userId, loginResult.authToken), client.me().username, client, false)


            CrashReporterImpl.reportFabric("anonymous user logged in")
            // we got here, the user should be able to login at this point
            this@AnonymousSignupManager.callback.onAnonyUserMade()

        } catch (e: RocketChatException) {
            e.message?.let {

                System.out.println(it)
                val message = e.message as String
                System.out.println(message)
                // Only the "invalid" and "is already in use" messages reopen the name dialog; any
                // other RocketChatException is logged and reported to the callback as canceled.
                if (message.contains(USERNAME_CREATE_ERROR_INVALID)) {
                    //handle invalid username handle invalid name
                    handleInvalidName(username)
                } else if (message.contains(USERNAME_CREATE_ERROR_EXITS)) {
                    // username already taken
                    handleUsernameExists(username)
                } else {
                    this@AnonymousSignupManager.callback.onAnonyUserCreationCanceled()
                }
                Timber.e(e)
            }.ifNull {
                this@AnonymousSignupManager.callback.onAnonyUserCreationCanceled()

            }

        }

    }

    /**
     * handle a username that is already taken
     */
    private fun handleUsernameExists(username: String) {
        // handle taken name by popping the dialog again and indicating the name is taken
        popUsernameToast(R.string.username_error_taken, username)
        popUsernameDialog()

    }

    private fun handleInvalidName(username: String) {
        // handle invalid name by popping the dialog again and indicating the name is invalid
        popUsernameToast(R.string.invalid_name, if (username == "") "name" else username)
        popUsernameDialog()

    }

    // The toast is built from the dialog's context, so it depends on iniAnnonySignUp having
    // already built the dialog.
    private fun popUsernameToast(messageId: Int, username: String) {
        Toast.makeText(selectNameDialog?.context,
                selectNameDialog?.context?.getString(messageId, username),
                Toast.LENGTH_LONG).show()
    }


    /**
     * callback to be called once anonymous user is successfully made or its creation is canceled
     */
    interface AnonyUserCallback {

        fun onAnonyUserMade()

        fun onAnonyUserCreationCanceled()
    }


}
