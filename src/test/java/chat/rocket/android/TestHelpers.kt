/*
 * Holds the shared steps of the chat's Robolectric tests and a test Application. waitFor polls a
 * value while running the main looper's queued work, so the asynchronous screen updates that type,
 * click and choose trigger have a chance to land. ChatTestApp creates the chat's
 * RocketChatApplication, initialises it in onCreate and hands out its injectors. It answers with
 * fixed remote values and a prefs wrapper that stores nothing.
 */
package chat.rocket.android

import android.app.Activity
import android.app.Application
import android.app.Service
import android.os.Looper
import android.view.View
import android.widget.EditText
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.helper.ChatAppWrapper
import chat.rocket.android.helper.remoteconfig.ChatRemoteConfig
import chat.rocket.android.helper.sharedprefs.ChatSharedPrefsWrapper
import chat.rocket.common.util.PlatformLogger
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.android.AndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import org.robolectric.Shadows.shadowOf

/** The chat tests' shared steps: waiting for the screens, typing, tapping, answering a name dialog. */
fun <T> waitFor(value: () -> T?): T {
    // Polls for up to 10 seconds of wall-clock time; each round idles the main looper, then sleeps
    // 20 ms. The first non-null value is returned, and a timeout throws AssertionError.
    val end = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/**
 * The !! makes a missing view fail the test at once with a NullPointerException.
 */
fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

fun choose(dialog: MaterialDialog, name: String) {
    dialog.inputEditText!!.setText(name)
    // Types into the dialog's input first, then presses the positive button, in the order a user
    // confirms.
    dialog.getActionButton(DialogAction.POSITIVE).performClick()
}

/**
 * A PlatformLogger that drops every message, for the clients the tests create.
 */
object NoLog : PlatformLogger {
    override fun debug(s: String) {}
    override fun info(s: String) {}
    override fun warn(s: String) {}
}

/** An Application that starts the chat as the app's App does. */
class ChatTestApp : Application(), ChatAppWrapper, HasActivityInjector, HasServiceInjector {
    val chat = RocketChatApplication(this)

    override fun onCreate() {
        super.onCreate()
        chat.init()
    }

    /**
     * Idle times of 1000 and 2000 ms and no server URL, whatever the app's remote config holds.
     */
    override val chatRemoteConfig = object : ChatRemoteConfig {
        override fun latestPrivacyPolicyVersion() = 1
        override fun chatInterIdleTimeMillisMin() = 1000
        override fun chatInterIdleTimeMillisMax() = 2000
        override fun chatServerUrl(): String? = null
    }

    /**
     * A new wrapper on each call; setLastClosedActivity does nothing, so no screen is ever
     * recorded.
     */
    override fun getChatSharedPrefs() = object : ChatSharedPrefsWrapper {
        override fun setLastClosedActivity(lastClosedActivity: String) {}
    }

    override fun activityInjector(): AndroidInjector<Activity> = chat.activityDispatchingAndroidInjector

    override fun serviceInjector(): AndroidInjector<Service> = chat.serviceDispatchingAndroidInjector
}
