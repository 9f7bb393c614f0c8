/*
 * Drives the chat's sign-in flows from the app's launch through AppStart, against a ChatServer
 * whose url() is set as the chat_server_url remote value. Each test begins from newProcess with
 * the last closed screen set to ChatRoomsActivity. It then checks dialogs, toasts, the next
 * started activity and the chat's "rocket.chat" preferences. Sessions and push tokens are checked
 * as the server records them. The server is stopped after every test.
 */
package chat.rocket.android.authentication

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import chat.rocket.android.R
import chat.rocket.android.choose
import chat.rocket.android.click
import chat.rocket.android.type
import chat.rocket.android.waitFor
import chat.rocket.android.authentication.login.ui.LoginFragment
import chat.rocket.android.authentication.server.ui.ServerFragment
import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_ID
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_NAME
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.main.ui.ChatRoomsActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.zalnotor.projector_optoma_remotes.AppStart
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ChatServer

/** The chat's entry from the app's launcher: terms, connection, anonymous sign-up, manual server, login and 2FA. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    private val server = ChatServer(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The chat's own preference file, apart from AppSharedPrefs' file; tests seed and read it
     * directly.
     */
    private val chatPrefs = app.getSharedPreferences("rocket.chat", 0)

    @Before
    fun setUp() {
        AppStart.newProcess()
        // Points the chat at this test's server and sets the launcher to route to the rooms list.
        AppStart.setRemoteConfig("chat_server_url", server.url())
        AppSharedPrefs.getInstance().setLastClosedActivity("ChatRoomsActivity")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun termsDeclinedCloses_acceptedConnects() {
        val declined = AppStart.launch()
        // button2 is the terms dialog's negative button; after the looper runs, declining must
        // have finished the launched activity.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button2)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(declined.isFinishing)

        // The current network is saved so it can be restored after the offline step.
        val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // With no active network, accepting the terms leads to a retry dialog instead of a
        // connection.
        connectivity.setActiveNetworkInfo(null)
        AppStart.launch()
        val terms = ShadowDialog.getLatestDialog()
        terms.findViewById<View>(android.R.id.button1)!!.performClick()
        // offline: asked to try again, which connects once the network is back
        val offline = waitFor { ShadowDialog.getLatestDialog().takeIf { it !== terms && it.isShowing } }
        // Consent is stored even though connecting failed.
        assertTrue(chatPrefs.getBoolean("privacy_policy_consented", false))
        connectivity.setActiveNetworkInfo(network)
        offline.findViewById<View>(android.R.id.button1)!!.performClick()
        // A MaterialDialog, the name prompt, shows that the retry got through.
        waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
    }

    @Test
    fun firstRunSignsUpAnonymously_nextRunLogsInAndReopensTheLastRoom() {
        // commit writes synchronously, so the consent is already stored when launch runs and no
        // terms dialog needs answering.
        chatPrefs.edit().putBoolean("privacy_policy_consented", true).commit()
        AppStart.launch()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        // A blank name is rejected with a toast, and the dialog stays open for another try.
        choose(dialog, " ")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.endsWith("is not a valid name") } }
        assertTrue(dialog.isShowing)
        // the next usernames the sign-up makes (temp__<time>) are in use already
        val at = System.currentTimeMillis() + 500
        for (t in at..at + 2000) server.register("temp__$t", "t$t@example.org", "secret1")
        // Busy-waits until at, so the next attempt falls inside the taken window.
        while (System.currentTimeMillis() < at) Thread.yield()
        choose(dialog, "Ann")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.endsWith("is already taken") } }
        // Waits past the window so the third attempt gets a free name.
        while (System.currentTimeMillis() <= at + 2000) Thread.sleep(20)
        choose(dialog, "Ann")

        // The first started activity must be the rooms list that setUp named as the last closed
        // screen.
        assertEquals(ChatRoomsActivity::class.java.name, waitFor { started() }.component!!.className)
        val username = chatPrefs.getString("anon_user_name", null)!!
        // One session for the anonymous user after sign-up.
        assertEquals(1, server.sessions(username))

        // The last room is stored in the chat's prefs under the extra keys and the last closed
        // screen now names the room screen. The next launch reopens the room with a new login,
        // which makes a second session.
        chatPrefs.edit().putString(EXTRA_ROOM_ID, "r1").putString(EXTRA_ROOM_NAME, "lobby").commit()
        AppSharedPrefs.getInstance().setLastClosedActivity("ChatRoomActivity")
        AppStart.launch()
        val room = waitFor { started() }
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
        assertEquals("r1", room.getStringExtra(EXTRA_ROOM_ID))
        assertEquals(2, server.sessions(username))
    }

    @Test
    fun anotherServerByHand_loginAndTwoFactorCode() {
        chatPrefs.edit().putBoolean("privacy_policy_consented", true).commit()
        // A ChatServer stopped at once yields a URL with nothing serving, so connecting to the
        // configured server fails.
        AppStart.setRemoteConfig("chat_server_url", ChatServer(0).apply { stop() }.url())
        server.register("ann", "ann@example.org", "secret1")
        val secret = server.enableTwoFactor("ann")
        chatPrefs.edit().putString(LocalRepository.KEY_PUSH_TOKEN, "push1").commit() // the token service kept it
        val auth = AppStart.launch() as AuthenticationActivity

        // the app's server is down: the address is asked for
        waitFor { auth.supportFragmentManager.fragments.firstOrNull() as? ServerFragment }
        // Text that is not a URL gets the invalid-URL toast right away, with no wait.
        type(auth, R.id.text_server_url, "not a server")
        click(auth, R.id.button_connect)
        assertEquals(auth.getString(R.string.msg_invalid_server_url), ShadowToast.getTextOfLatestToast())
        type(auth, R.id.text_server_url, server.url().removePrefix("http://"))
        click(auth, R.id.button_connect)

        waitFor { auth.supportFragmentManager.fragments.firstOrNull() as? LoginFragment }
        type(auth, R.id.text_username_or_email, "ann")
        type(auth, R.id.text_password, "wrong")
        click(auth, R.id.button_log_in)
        // A wrong password is refused, and the server's Unauthorized text shows as a toast.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Unauthorized" } }
        type(auth, R.id.text_password, "secret1")
        click(auth, R.id.button_log_in)

        waitFor { auth.supportFragmentManager.fragments.firstOrNull() as? TwoFAFragment }
        // The code is made from the secret enableTwoFactor returned and the current time, so it is
        // current when submitted.
        type(auth, R.id.text_two_factor_auth, ChatServer.totp(secret, System.currentTimeMillis()))
        click(auth, R.id.button_log_in)
        assertEquals(ChatRoomsActivity::class.java.name, waitFor { started() }.component!!.className)
        assertEquals(1, server.sessions("ann"))
        // The token stored before launch is sent to the server after login; it arrives later,
        // hence the poll.
        assertEquals(listOf("push1"), waitFor { server.pushTokens("ann").takeIf { it.isNotEmpty() } })
    }

    /**
     * Takes the next started activity's intent from the application's shadow, or null; waitFor
     * retries until one is there.
     */
    private fun started() = shadowOf(app).nextStartedActivity
}
