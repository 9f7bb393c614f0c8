/*
 * A plain class, so equals compares identity, and roles stays a mutable array.
 */
package chat.rocket.core.internal.model

class CreateUserPayloadOzvi(
    val username: String,
    val email: String,
    val password: String,
    val name: String,
    val roles: Array<String>
)
