/*
 * Holds the user id and auth token that a server returned at login.
 */
package chat.rocket.android.authentication.domain.model

data class TokenModel(val userId: String, val authToken: String)
