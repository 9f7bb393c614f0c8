/*
 * Tests the chat's main screen the way the app reaches it. Each test seeds the chat prefs with
 * consent and Ann's stored credentials and registers Ann on a ChatServer. It then launches through
 * AppStart, which logs her in and starts ChatRoomsActivity. Server state is prepared and checked
 * through separate RocketChatClient logins in asUser, while the screen is read through its
 * fragments, list adapters and toasts. openChat has to run before any menu click, since it hands
 * back the started ChatRoomsActivity.
 */
package chat.rocket.android.main

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.ListView
import chat.rocket.android.NoLog
import chat.rocket.android.R
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_ID
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment
import chat.rocket.android.choose
import chat.rocket.android.click
import chat.rocket.android.main.ui.ChatRoomsActivity
import chat.rocket.android.popular.ui.PopularFragment
import chat.rocket.android.profile.ui.ProfileFragment
import chat.rocket.android.push.FirebaseTokenService
import chat.rocket.android.server.infraestructure.MemoryTokenRepository
import chat.rocket.android.settings.ui.SettingsFragment
import chat.rocket.android.type
import chat.rocket.android.waitFor
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.MEDIA_TYPE_JSON
import chat.rocket.core.internal.rest.createChannel
import chat.rocket.core.internal.rest.handleRestCall
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.requestBuilder
import chat.rocket.core.internal.rest.requestUrl
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.iid.FirebaseInstanceId
import com.zalnotor.projector_optoma_remotes.AppStart
import com.zalnotor.projector_optoma_remotes.config.prefs.AppSharedPrefs
import kotlinx.coroutines.experimental.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ChatServer

/** The chat's main screen, reached as the app reaches it (the stored user logs in): rooms, popular, profile, settings. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val server = ChatServer(0)
    private val app = RuntimeEnvironment.getApplication()
    private val chatPrefs = app.getSharedPreferences("rocket.chat", 0)

    @Before
    fun setUp() {
        AppStart.newProcess()
        AppStart.setRemoteConfig("chat_server_url", server.url())
        AppSharedPrefs.getInstance().setLastClosedActivity("ChatRoomsActivity")
        server.register("ann", "ann@example.org", "secret1")
        // With anon_user_name and anon_pass stored, the launch logs Ann in without asking for a
        // name.
        chatPrefs.edit().putBoolean("privacy_policy_consented", true)
            .putString("anon_user_name", "ann").putString("anon_pass", "secret1").commit()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun roomList_search_newChannel_openARoom() {
        // Ann creates lobby and news; Bob's offtopic, which Ann is not in, must stay out of her
        // list.
        asUser("ann") { createChannel(this, roomName = "lobby"); createChannel(this, roomName = "news") }
        server.register("bob", "bob@example.org", "secret1")
        asUser("bob") { createChannel(this, roomName = "offtopic") }
        val main = openChat()
        shadowOf(main).clickMenuItem(R.id.action_chat_rooms)
        val fragment = waitFor { shown<ChatRoomsFragment>(main)?.takeIf { rooms(it).isNotEmpty() } }
        assertEquals(listOf("lobby", "news"), rooms(fragment))
        // Search ignores case: NEW matches news.
        type(main, R.id.text_search, "NEW")
        assertEquals(listOf("news"), rooms(fragment))
        // Clearing the search brings every room back before the next steps.
        type(main, R.id.text_search, "")

        click(main, R.id.button_create_channel)
        // offtopic already exists as Bob's room, so creating it is refused with a toast.
        choose(waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }, "offtopic")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "A room named offtopic exists already" } }
        click(main, R.id.button_create_channel)
        choose(waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }, "music")
        waitFor { rooms(fragment).takeIf { it.size == 3 } }
        // The new room is added at the end, after the existing ones.
        assertEquals(listOf("lobby", "news", "music"), rooms(fragment))

        // Tapping the first row opens that room and stores its id in the chat prefs.
        fragment.view!!.findViewById<ListView>(R.id.list_rooms)!!.performItemClick(null, 0, 0)
        val room = shadowOf(app).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
        assertEquals(room.getStringExtra(EXTRA_ROOM_ID), chatPrefs.getString(EXTRA_ROOM_ID, null))
    }

    @Test
    fun popularRoomsFirst_mostActiveFirst() {
        asUser("ann") {
            for (name in listOf("quiet", "busy", "idle")) createChannel(this, roomName = name)
            // busy gets two posts, idle one and quiet none, so the popular list must read busy,
            // idle, quiet.
            for (name in listOf("busy", "idle", "busy")) post(name)
        }
        val main = openChat()
        // The popular list is the first fragment shown, with no menu click.
        val popular = waitFor { shown<PopularFragment>(main)?.takeIf { rooms(it).isNotEmpty() } }
        assertEquals(listOf("busy", "idle", "quiet"), rooms(popular))
    }

    @Test
    fun profileUpdate_thenPasswordChange() {
        val main = openChat()
        shadowOf(main).clickMenuItem(R.id.action_profile)
        waitFor { shown<ProfileFragment>(main)?.takeIf { text(main, R.id.text_username) == "ann" } }
        type(main, R.id.text_name, "Anna")
        type(main, R.id.text_username, "anna")
        type(main, R.id.text_email, "anna@example.org")
        click(main, R.id.button_update_profile)
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Profile updated" } }
        // The new username replaces the stored anon_user_name.
        assertEquals("anna", chatPrefs.getString("anon_user_name", null))
        // A fresh login as anna confirms that the server took the name and email.
        asUser("anna") {
            assertEquals("Anna", me().name)
            assertEquals("anna@example.org", me().emails!![0].address)
        }

        shadowOf(main).clickMenuItem(R.id.action_settings)
        waitFor { shown<SettingsFragment>(main) }
        click(main, R.id.text_change_password)
        // The change-password screen is a separate activity, taken from AppStart.
        val password = AppStart.next()
        type(password, R.id.text_new_password, "s3cret")
        type(password, R.id.text_confirm_password, "s3cre")
        click(password, R.id.button_change_password)
        // A mismatched confirmation is refused at once with a toast.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast())
        type(password, R.id.text_confirm_password, "s3cret")
        click(password, R.id.button_change_password)
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Password changed" } }
        // Logging in with the new password proves the change reached the server.
        asUser("anna", "s3cret") { assertEquals("anna", me().username) }
    }

    @Test
    fun pushTokenReachesTheServer_logoutEndsTheSession() {
        val main = openChat()
        // Firebase started the app's token service as it made the token, when the app started
        val started = shadowOf(app).nextStartedService
        assertEquals(FirebaseTokenService::class.java.name, started?.component?.className)
        // Running the service by hand sends the token; the wait ends only when the server holds
        // exactly the token FirebaseInstanceId reports.
        Robolectric.buildService(FirebaseTokenService::class.java, started).create().startCommand(0, 1)
        waitFor { server.pushTokens("ann").takeIf { it == listOf(FirebaseInstanceId.getInstance().token) } }

        assertEquals(1, server.sessions("ann"))
        shadowOf(main).clickMenuItem(R.id.action_logout)
        // Logout returns to the sign-in screen, ends the only session and clears the stored
        // username.
        assertEquals(AuthenticationActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals(0, server.sessions("ann"))
        assertNull(chatPrefs.getString("anon_user_name", null))
    }

    private fun openChat(): ChatRoomsActivity {
        AppStart.launch()
        // peek leaves the intent in place; the wait ends only once the rooms list has been
        // started.
        waitFor { shadowOf(app).peekNextStartedActivity()?.takeIf { it.component!!.className == ChatRoomsActivity::class.java.name } }
        return AppStart.next() as ChatRoomsActivity
    }

    /**
     * Logs a new client with in-memory tokens in and runs block on it, blocking until done; the
     * app's own login is untouched.
     */
    private fun asUser(name: String, password: String = "secret1", block: suspend RocketChatClient.() -> Unit) = runBlocking {
        RocketChatClient(OkHttpClient(), server.url(), MemoryTokenRepository(), NoLog).apply {
            login(name, password)
            block()
        }
    }

    /**
     * Posts hi to #channel through chat.postMessage, naming the room instead of using its id.
     */
    private suspend fun RocketChatClient.post(channel: String) = handleRestCall(
        requestBuilder(requestUrl(restUrl, "chat.postMessage").build())
            .post(RequestBody.create(MEDIA_TYPE_JSON, "{\"channel\":\"#$channel\",\"text\":\"hi\"}")).build(), Any::class.java)

    /**
     * The first fragment, or null when it is not a T.
     */
    private inline fun <reified T : Fragment> shown(activity: ChatRoomsActivity) =
        activity.supportFragmentManager.fragments.firstOrNull() as? T

    /**
     * Room names from the list's adapter; with no adapter set the list is empty, which the waits
     * treat as not yet loaded.
     */
    private fun rooms(fragment: Fragment) = fragment.view!!.findViewById<ListView>(R.id.list_rooms)!!.adapter
        ?.let { adapter -> (0 until adapter.count).map { adapter.getItem(it) as String } } ?: emptyList()

    private fun text(activity: Activity, id: Int) = activity.findViewById<EditText>(id)!!.text.toString()
}
