/*
 * When Firebase issues a new instance token, the service stores it locally and then sends it to
 * the injected chat client in the background. Storing comes first, so the token is kept even if
 * registration fails. A registration error is only logged.
 */
package chat.rocket.android.push

import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.registerPushToken
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import dagger.android.AndroidInjection
import kotlinx.coroutines.experimental.launch
import timber.log.Timber
import javax.inject.Inject

/** Keeps this device's push token and registers it with the chat server when it changes. */
class FirebaseTokenService : FirebaseInstanceIdService() {
    @Inject lateinit var client: RocketChatClient
    @Inject lateinit var localRepository: LocalRepository

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

    override fun onTokenRefresh() {
        // A null token ends the callback without storing or sending anything.
        val token = FirebaseInstanceId.getInstance().token ?: return
        localRepository.save(LocalRepository.KEY_PUSH_TOKEN, token)
        launch {
            try {
                client.registerPushToken(token)
            } catch (e: Exception) {
                Timber.d(e, "Error registering the push token")
            }
        }
    }
}
