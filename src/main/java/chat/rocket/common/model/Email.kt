/*
 * Holds one email address and whether it is verified.
 */
package chat.rocket.common.model

data class Email(val address: String, val verified: Boolean)
