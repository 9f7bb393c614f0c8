@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // resumeCancellable is internal in kotlinx.coroutines 0.30
package e.a.a.d

import kotlinx.coroutines.experimental.resumeCancellable
import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.createCoroutineUnchecked

// Creates the coroutine and passes it to [ag.a] together with Unit to start it
object a_2 {
    @JvmStatic
    fun <T> (suspend () -> T).a(completion: Continuation<T>) {
        // createCoroutineUnchecked only builds the coroutine; its body does not run until it is
        // resumed.
        createCoroutineUnchecked(completion).resumeCancellable(Unit)
    }

    @JvmStatic
    fun <R, T> (suspend R.() -> T).a(receiver: R, completion: Continuation<T>) {
        createCoroutineUnchecked(receiver, completion).resumeCancellable(Unit)
    }
}
