/*
 * Runs the block only when the receiver is null, inlined at each call.
 */
package chat.rocket.common.util

inline fun Any?.ifNull(block: () -> Unit) {
    if (this == null) block()
}
