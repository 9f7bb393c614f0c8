package chat.rocket.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import chat.rocket.common.util.PlatformLogger
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.Shadows.shadowOf

/** The chat tests' shared steps: waiting for the screens, typing, tapping, answering a name dialog. */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)

fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

fun choose(dialog: MaterialDialog, name: String) {
    dialog.inputEditText!!.setText(name)
    dialog.getActionButton(DialogAction.POSITIVE).performClick()
}

object NoLog : PlatformLogger {
    override fun debug(s: String) {}
    override fun info(s: String) {}
    override fun warn(s: String) {}
}
