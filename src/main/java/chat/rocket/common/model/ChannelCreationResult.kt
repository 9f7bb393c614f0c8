/*
 * Pairs a channel name with a mutable success flag, false until set, and an optional exception.
 */
package chat.rocket.common.model

/** The outcome of a channel creation: the name that was tried, and the exception when it failed. */
class ChannelCreationResult(val name: String) {
    var success: Boolean = false
    var exception: Exception? = null

    fun parseException(e: Exception): Exception = e
}
