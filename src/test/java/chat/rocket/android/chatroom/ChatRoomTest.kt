/*
 * Tests the chat room screen against a ChatServer, building ChatRoomActivity directly under
 * ChatTestApp rather than through the launcher. Setup signs Ann up with a RocketChatClient and
 * creates the lobby channel holding two messages. It then logs the app's own token repository in
 * and saves the server's settings, so the screen starts signed in. Assertions read either the
 * visible text of the view tree or the server's history, members and subscriptions through Ann's
 * client. ChatAdsTest, without ChatTestApp, checks the interstitial's idle timer against remote
 * values set through AppStart.
 */
package chat.rocket.android.chatroom

import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.config.AppConfig
import chat.rocket.android.ChatTestApp
import chat.rocket.android.NoLog
import chat.rocket.android.R
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.chatroom.ui.ChatRoomFragment
import chat.rocket.android.chatroom.ui.PinnedMessagesActivity
import chat.rocket.android.chatroom.ui.chatRoomIntent
import chat.rocket.android.server.domain.SETTINGS
import chat.rocket.android.server.infraestructure.MemoryTokenRepository
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.rest.createChannel
import chat.rocket.core.internal.rest.getMembers
import chat.rocket.core.internal.rest.handleRestCall
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.joinChat
import chat.rocket.core.internal.rest.listAllChannels
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.requestBuilder
import chat.rocket.core.internal.rest.requestUrl
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.internal.rest.settings
import chat.rocket.core.internal.rest.signup
import com.zalnotor.projector_optoma_remotes.AppStart
import kotlinx.coroutines.experimental.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.ChatServer
import java.time.Duration

/**
 * Advances the main looper's clock by millis and runs whatever falls due in that time.
 */
private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The app's ad ids, as the chat's entry screen takes them from the app. */
private fun adIds() {
    AppConfig.appId = "app"
    AppConfig.adChatBannerUnitId = "banner"
    AppConfig.adChatInterstitialId = "interstitial"
}

/** A room of the stand-in chat server, opened by its user Ann through the room screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChatTestApp::class)
class ChatRoomTest {
    private val server = ChatServer(0)
    private val app = RuntimeEnvironment.getApplication() as ChatTestApp
    /**
     * Ann's own client, with tokens kept in memory, apart from the app's token repository.
     */
    private val ann = client()
    private lateinit var roomId: String

    /**
     * Each call makes a new client; the default gives it its own in-memory tokens, so its logins
     * leave the app's token repository alone.
     */
    private fun client(tokens: TokenRepository = MemoryTokenRepository()) = RocketChatClient(OkHttpClient(), server.url(), tokens, NoLog)

    @Before
    fun annHasARoomWithTwoMessages() = runBlocking {
        adIds()
        ann.signup("ann@example.org", "Ann", "ann", "secret1")
        ann.login("ann", "secret1")
        createChannel(ann, null, "lobby")
        // The new channel's id is looked up by name.
        roomId = listAllChannels(ann, "lobby", 1)[0].id
        ann.sendMessage(roomId, "hello **world**")
        ann.sendMessage(roomId, "second")
        // the app is logged in as Ann on this server, as its sign-in leaves it
        app.getSharedPreferences("rocket.chat", 0).edit().putString("current_server", server.url()).putString("username", "ann").commit()
        // Logging in with the app's repository stores the token the screen will use.
        client(app.chat.tokenRepository).login("ann", "secret1")
        app.chat.settingsRepository.save(server.url(), ann.settings(*SETTINGS))
    }

    @After
    fun stop() = server.stop()

    /**
     * Builds the screen through its lifecycle and waits until the second message shows, so every
     * test starts from loaded history.
     */
    private fun open() = Robolectric.buildActivity(ChatRoomActivity::class.java, app.chatRoomIntent(roomId, "lobby")).setup().get()
        .also { waitFor(it) { "second" in texts(it) } }

    /**
     * Unlike the shared waitFor, it takes a Boolean condition and its timeout message lists the
     * texts shown. Each round advances the looper 20 ms and sleeps 10 ms of real time.
     */
    private fun waitFor(activity: android.app.Activity, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; shown: ${texts(activity)}")
            idle(20)
            Thread.sleep(10)
        }
    }

    private fun texts(activity: android.app.Activity) = texts(activity.window.decorView)

    /**
     * Collects text depth first. A view that is not VISIBLE hides its whole subtree, and EditText
     * is left out so typed input does not count as shown text.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v !is EditText -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Returns the first TextView, depth first, whose text is exactly this; visibility is not
     * checked here.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Signs Bob up, logs him in and joins him to roomId, returning his client.
     */
    private fun bobJoins() = client().also { runBlocking { it.signup("bob@example.org", "Bob", "bob", "secret2"); it.login("bob", "secret2"); it.joinChat(roomId) } }

    /**
     * The room's messages as the server holds them, newest first, as the assertions expect.
     */
    private fun onServer() = runBlocking { ann.history(roomId, RoomType.CHANNEL) }

    @Test
    fun openingARoomShowsItsHistoryWithTheMarkdownRendered() {
        val activity = open()

        val shown = texts(activity)
        // The stored markdown hello **world** must show as plain hello world.
        assert("hello world" in shown) { shown }
        assertEquals("lobby", activity.title)
    }

    @Test
    fun aSentMessageShowsAndReachesTheServerButAnEmptyOneIsNotSent() {
        val activity = open()
        val box = activity.findViewById<EditText>(R.id.text_message)!!
        // A blank message goes first; the server history later holds only the second one, so blank
        // input is not sent.
        box.setText("   ")
        activity.findViewById<View>(R.id.button_send)!!.performClick()
        box.setText("hi *there*")
        activity.findViewById<View>(R.id.button_send)!!.performClick()

        waitFor(activity) { "hi there" in texts(activity) }
        // The box is cleared after a send.
        assertEquals("", box.text.toString())
        assertEquals(listOf("hi *there*", "second", "hello **world**"), onServer().map { it.message })
    }

    @Test
    fun aPickedFileIsSentToTheRoom() {
        val activity = open()
        activity.findViewById<View>(R.id.button_attach)!!.performClick()
        // The attach button starts a picker for result; answering it with a file Uri plays the
        // user's choice.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val file = java.io.File.createTempFile("notes", ".txt").apply { writeText("remote codes") }

        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))

        waitFor(activity) { file.name in texts(activity) }
        // The newest message on the server carries the file under the temp file's name.
        assertEquals(file.name, onServer().first().file!!.name)
    }

    @Test
    fun aPinnedMessageShowsInThePinnedList() {
        val activity = open()
        var item = find(activity.window.decorView, "second")!!
        // Climbs from the text view to the RecyclerView's direct child, the item that takes the
        // long click.
        while (item.parent !is RecyclerView) item = item.parent as View
        item.performLongClick()
        val actions = ShadowDialog.getLatestDialog() as AlertDialog
        actions.listView.performItemClick(null, 0, 0) // "Pin"
        // Waits both for the server's pinned flag on the newest message and for a Pinned mark on
        // screen.
        waitFor(activity) { onServer().first().pinned && "Pinned" in texts(activity) }

        shadowOf(activity).clickMenuItem(R.id.action_pinned_messages)
        // The pinned list opens as a new activity, which the test builds from the started intent.
        val intent = shadowOf(activity).nextStartedActivity
        val pinned = Robolectric.buildActivity(PinnedMessagesActivity::class.java, intent).setup().get()
        waitFor(pinned) { "second" in texts(pinned) }
        // Only the pinned message is listed.
        assertFalse("hello world" in texts(pinned))
    }

    @Test
    fun theMembersListShowsTheRoomsMembers() {
        bobJoins()
        val activity = open()

        shadowOf(activity).clickMenuItem(R.id.action_members)

        waitFor(activity) { texts(activity).containsAll(listOf("Ann", "Bob")) } // the names they signed up with
    }

    @Test
    fun anotherUsersMessageAppearsAfterARefresh() {
        val bob = bobJoins()
        val activity = open()
        // Waits until opening the room has marked it read, so Bob's message becomes the only
        // unread one.
        waitFor(activity) { unread() == 0.0 }
        Thread.sleep(5)
        runBlocking { bob.sendMessage(roomId, "hi from bob") }
        // The server counts Bob's message as unread before the screen refreshes.
        assertEquals(1.0, unread())

        (activity.supportFragmentManager.fragments[0] as ChatRoomFragment).onRefresh()

        // The refresh shows the new message and then marks the room read again.
        waitFor(activity) { "hi from bob" in texts(activity) }
        waitFor(activity) { unread() == 0.0 } // and the room is marked read
    }

    /** Ann's unread messages in the room, as her subscriptions on the server count them. */
    private fun unread() = runBlocking {
        // Calls subscriptions.get with Ann's client and reads the update list as raw maps. single
        // fails unless Ann has exactly one subscription, and the count is a JSON number, hence
        // compared as a Double.
        val request = ann.requestBuilder(requestUrl(ann.restUrl, "subscriptions.get").build()).get().build()
        ((ann.handleRestCall(request, Map::class.java) as Map<*, *>)["update"] as List<*>).map { (it as Map<*, *>)["unread"] }.single()
    }

    @Test
    fun openingAChannelTheUserIsNotInJoinsIt() {
        val bob = bobJoins()
        // roomId now names a channel Bob creates and Ann is not in; its message "second" lets
        // open() finish its wait.
        roomId = runBlocking {
            createChannel(bob, null, "plaza")
            listAllChannels(bob, "plaza", 1)[0].id.also { bob.sendMessage(it, "second") }
        }

        open()

        // Opening the room as Ann adds her after Bob, its creator.
        assertEquals(listOf("bob", "ann"), runBlocking { ann.getMembers(roomId, RoomType.CHANNEL, 0, 10) }.map { it.username })
    }

    @Test
    fun afterALogoutTheNextUserJoinsTheRoomTheLastOneHadOpened() {
        open()
        // Bob is only signed up here; the app's login as him follows.
        runBlocking { client().signup("bob@example.org", "Bob", "bob", "secret2") }
        // Ann logged out and Bob signed in; the app still holds the rooms it had for Ann
        app.getSharedPreferences("rocket.chat", 0).edit().putString("username", "bob").commit()
        // The app's token repository now holds Bob's login, while the screen opens the same lobby
        // again.
        runBlocking { client(app.chat.tokenRepository).login("bob", "secret2") }

        open()

        // Bob joins the lobby just by opening it and is listed after Ann.
        assertEquals(listOf("ann", "bob"), runBlocking { ann.getMembers(roomId, RoomType.CHANNEL, 0, 10) }.map { it.username })
    }
}

/** The chat's interstitial ad, under the app's own remote config. */
@RunWith(RobolectricTestRunner::class)
class ChatAdsTest {
    @Test
    fun theInterstitialWaitsForTheConfiguredIdleTime() {
        // Sets a 3000 to 4000 ms idle window through the app's remote config.
        AppStart.newProcess()
        AppStart.setRemoteConfig("chat_inter_idle_time_millis_min", "3000")
        AppStart.setRemoteConfig("chat_inter_idle_time_millis_max", "4000")
        adIds()
        ShadowChoreographer.setPaused(true) // the screen's animation frames would run the clock past the idle times
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, app.chatRoomIntent("r1", "lobby")).setup().get()
        // Reads the ad handler's private mInterstitialAd field by reflection; null means no ad
        // yet.
        fun interstitial() = ReflectionHelpers.getField<Any?>(activity.adHandler, "mInterstitialAd")

        // 2900 ms is under the 3000 ms minimum, so there is no interstitial yet.
        idle(2900)
        assertNull(interstitial())
        activity.onUserInteraction() // the idle wait starts again
        // 5800 ms in all, but only 2900 since the reset, so still nothing.
        idle(2900)
        assertNull(interstitial())
        // 1100 ms more makes 4000 since the reset, the configured maximum, so the interstitial
        // must now exist.
        idle(1100)
        assertNotNull(interstitial())
    }
}
