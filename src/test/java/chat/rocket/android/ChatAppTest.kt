package chat.rocket.android

import android.app.Activity
import android.app.Application
import android.app.Service
import android.view.View
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.authentication.server.ui.OzviServerFragment
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper
import chat.rocket.android.main.ui.ChatRoomsActivity
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.signup
import dagger.android.AndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import kotlinx.coroutines.experimental.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ChatServer

/** An Application that starts the chat as the app's App does. */
class ChatTestApp : Application(), ChatAppWrapper, HasActivityInjector, HasServiceInjector {
    val chat = RocketChatApplication(this)

    override fun onCreate() {
        super.onCreate()
        chat.init()
    }

    override val chatRemoteConfig = object : ChatRemoteConfig {
        override fun latestPrivacyPolicyVersion() = 1
        override fun chatInterIdleTimeMillisMin() = 1000
        override fun chatInterIdleTimeMillisMax() = 2000
        override fun chatServerUrl(): String? = null
    }

    override fun getChatSharedPrefs() = object : ChatSharedPrefsWrapper {
        override fun setLastClosedActivity(lastClosedActivity: String) {}
    }

    override fun activityInjector(): AndroidInjector<Activity> = chat.activityDispatchingAndroidInjector

    override fun serviceInjector(): AndroidInjector<Service> = chat.serviceDispatchingAndroidInjector
}

/** The chat's dependency graph, built as the app starts it, against the stand-in chat server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChatTestApp::class)
class ChatAppTest {
    private val server = ChatServer(0)
    private val app = RuntimeEnvironment.getApplication() as ChatTestApp

    @After
    fun stop() {
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    @Test
    fun initFillsEveryInjectedField() {
        with(app.chat) {
            listOf(activityDispatchingAndroidInjector, serviceDispatchingAndroidInjector, imagePipelineConfig, draweeConfig,
                getCurrentServerInteractor, multiServerRepository, settingsRepository, tokenRepository).forEach { assertNotNull(it) }
        }
        // and the activity injector reaches the screens: the entry screen gets its presenter and its fragment's
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        assertNotNull(activity.presenter)
        assertNotNull((activity.supportFragmentManager.fragments[0] as OzviServerFragment).presenter)
    }

    @Test
    fun presenterLogsInThroughTheGraphAndOpensTheRooms() {
        val user = runBlocking {
            RocketChatClient(okhttp3.OkHttpClient(), server.url(), app.chat.tokenRepository, NoLog)
                .signup("ann@example.org", "Ann", "ann", "secret1")
        }
        val activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments[0] as OzviServerFragment
        val local = app.getSharedPreferences("rocket.chat", 0).edit()
        local.putString("anon_user_name", "ann").putString("anon_pass", "secret1").commit()

        fragment.presenter.connect(server.url())
        val errors = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        waitFor { fragment.view!!.findViewById<View>(R.id.view_loading)!!.visibility.takeIf { it == View.GONE } }

        assertEquals(ChatRoomsActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra(ChatRoomsActivity.EXTRA_FIRST_OPEN_TO_POPULAR, false))
        assertEquals(server.url(), app.chat.getCurrentServerInteractor.get())
        assertEquals(user.id, app.chat.tokenRepository.get()!!.userId)
        assertEquals("Chat", app.chat.settingsRepository.get(server.url())!!["Site_Name"])
        // the screen was updated from the main thread only
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun aNewStartRestoresTheCurrentServersToken() {
        app.getSharedPreferences("rocket.chat", 0).edit().putString("current_server", server.url()).commit()
        app.chat.multiServerRepository.save(server.url(), TokenModel("u1", "t1"))
        app.chat.settingsRepository.save(server.url(), mapOf("Message_AllowPinning" to true))

        val restarted = RocketChatApplication(app).apply { init() }

        assertEquals("t1", restarted.tokenRepository.get()!!.authToken)
        assertEquals(TokenModel("u1", "t1"), restarted.multiServerRepository.get(server.url()))
        assertEquals(true, restarted.settingsRepository.get(server.url())!!["Message_AllowPinning"])
    }
}
