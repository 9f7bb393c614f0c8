/*
 * Immutable holder of one name string, compared and hashed by value.
 */
package chat.rocket.core.internal.model

data class ChannelCreatePayload(val name: String)
