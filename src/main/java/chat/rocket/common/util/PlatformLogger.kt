/*
 * Offers three log levels, debug, info and warn, each taking one message.
 */
package chat.rocket.common.util

interface PlatformLogger {
    fun debug(s: String)
    fun info(s: String)
    fun warn(s: String)
}
