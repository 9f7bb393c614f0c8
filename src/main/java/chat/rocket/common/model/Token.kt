/*
 * Pairs a user id with its auth token; JSON reading requires both.
 */
package chat.rocket.common.model

data class Token(val userId: String, val authToken: String)
