/*
 * Value holder of a username and an email, nested as data inside UpdateMyselfPayload.
 */
package chat.rocket.core.internal.model

data class UpdateMyselfData(val username: String, val email: String)
