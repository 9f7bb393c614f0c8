/*
 * Gives screens coroutine and view helpers. Work starts on the main thread under the strategy's
 * parent job. After a suspending call, control goes back through the caller's dispatcher, so view
 * code may follow the call directly.
 */
package chat.rocket.android.util.extensions

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.rocket.android.core.lifecycle.CancelStrategy
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/** Runs [block] on the main thread, as a child of the screen's job, so it ends with the screen. */
fun launchUI(strategy: CancelStrategy, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context = UI, parent = strategy.jobs, block = block)

/**
 * Runs [call], then goes on through the caller's dispatcher (the main thread in launchUI). A suspend function of the
 * coroutines library (such as withContext, which the Ozvi REST calls use) resumes this Kotlin 1.3 code on the thread
 * it ends on.
 */
suspend fun <T> onCallerThread(call: suspend () -> T): T {
    // An exception from call is kept in the Result and rethrown where the caller resumes, so
    // failures return by the same route as values.
    val result = runCatching { call() }
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        continuation.intercepted().resumeWith(result)
        COROUTINE_SUSPENDED
    }
}

fun ViewGroup.inflate(@LayoutRes resource: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(resource, this, attachToRoot)

fun View.setVisible(visible: Boolean) {
    // GONE, not INVISIBLE, so a hidden view takes up no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
