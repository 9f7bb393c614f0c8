/*
 * Body of the login call; code carries the two-factor pin and is null when none is given.
 */
package chat.rocket.core.internal.model

data class UsernameLoginPayload(val username: String, val password: String, val code: String? = null)
