/*
 * The fields updateProfile may change; each one is null when updateProfile got no new value for
 * it.
 */
package chat.rocket.core.internal.model

data class UserPayloadData(val name: String?, val password: String?, val username: String?, val email: String?)
