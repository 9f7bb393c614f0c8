/*
 * Body of signup's users.register call; the password goes out under the key pass.
 */
package chat.rocket.core.internal.model

data class SignUpPayload(val username: String, val email: String, val pass: String, val name: String)
