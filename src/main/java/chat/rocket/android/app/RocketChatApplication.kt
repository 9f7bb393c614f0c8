/*
 * Builds the chat's Dagger graph for the host Application and fills this object's injected fields.
 * It then copies the current server's saved login into the TokenRepository and starts Fresco with
 * the injected pipeline and drawee configs. init() is the only entry point, and its order matters:
 * injection must come first, because restoreToken and Fresco.initialize read lateinit fields that
 * throw UninitializedPropertyAccessException until then.
 */
package chat.rocket.android.app

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import chat.rocket.android.dagger.DaggerAppComponent
import chat.rocket.android.server.domain.GetCurrentServerInteractor
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.common.model.Token
import chat.rocket.core.TokenRepository
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import dagger.android.DispatchingAndroidInjector
import timber.log.Timber
import javax.inject.Inject

/** The chat inside the app: builds the chat's dependency graph for the app's Application and injects itself. */
class RocketChatApplication(private val application: Application) {
    @Inject lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var serviceDispatchingAndroidInjector: DispatchingAndroidInjector<Service>
    @Inject lateinit var imagePipelineConfig: ImagePipelineConfig
    @Inject lateinit var draweeConfig: DraweeConfig
    @Inject lateinit var getCurrentServerInteractor: GetCurrentServerInteractor
    @Inject lateinit var multiServerRepository: MultiServerTokenRepository
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var tokenRepository: TokenRepository

    fun init() {
        // Set first, so the static context is already non-null while the graph below is built.
        context = application
        // Fills every @Inject field above; reading any of them before this line throws.
        DaggerAppComponent.builder().application(application).build().inject(this)
        restoreToken()
        try {
            Fresco.initialize(application, imagePipelineConfig, draweeConfig)
        } catch (e: NullPointerException) {
            // Fresco's SoLoader reads the app's native library folder, which a JVM host (Robolectric) does not give;
            // images then stay blank
            Timber.w(e, "Fresco not started")
        }
    }

    /** The current server's stored token becomes the token that the chat's calls carry. */
    private fun restoreToken() {
        // With no current server there is nothing to restore, and the token repository is left
        // unchanged.
        val server = getCurrentServerInteractor.get() ?: return
        // A server with no saved token also leaves the token repository unchanged; otherwise its
        // userId and authToken are copied into the core library's Token.
        multiServerRepository.get(server)?.let { tokenRepository.save(Token(it.userId, it.authToken)) }
    }

    companion object {
        /** The app's Application, once init() has run. */
        var context: Context? = null
    }
}
