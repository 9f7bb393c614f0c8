/*
 * Holds a user; only id is required, and everything else may be null.
 */
package chat.rocket.common.model

data class User(
    val id: String,
    val username: String?,
    val name: String?,
    val status: String?,
    val utcOffset: Float?,
    val emails: List<Email>?
)
