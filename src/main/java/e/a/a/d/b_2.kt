/*
 * Starts a suspend lambda, with or without a receiver, on the calling thread without any
 * interceptor and hands its outcome to the given continuation; a direct result or thrown exception
 * is delivered at once.
 */
package e.a.a.d

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.experimental.intrinsics.startCoroutineUninterceptedOrReturn

// Runs the coroutine in the calling thread and resumes completion directly with its result or exception
object b_2 {
    @JvmStatic
    fun <T> (suspend () -> T).a(completion: Continuation<T>) {
        val result: T = try {
            val r = this.startCoroutineUninterceptedOrReturn(completion)
            // COROUTINE_SUSPENDED means the lambda will resume completion itself later, so
            // returning here avoids resuming it twice.
            if (r == COROUTINE_SUSPENDED) return
            r as T
        } catch (e: Throwable) {
            completion.resumeWithException(e)
            return
        }
        // Sitting outside the try, an exception thrown by completion propagates instead of
        // triggering a second resumeWithException.
        completion.resume(result)
    }

    @JvmStatic
    fun <R, T> (suspend R.() -> T).a(receiver: R, completion: Continuation<T>) {
        val result: T = try {
            val r = this.startCoroutineUninterceptedOrReturn(receiver, completion)
            if (r == COROUTINE_SUSPENDED) return
            r as T
        } catch (e: Throwable) {
            completion.resumeWithException(e)
            return
        }
        completion.resume(result)
    }
}
