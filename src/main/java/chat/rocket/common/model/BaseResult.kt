/*
 * Holds a single success flag, read from the JSON key success.
 */
package chat.rocket.common.model

data class BaseResult(val success: Boolean)
