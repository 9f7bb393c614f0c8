package chat.rocket.core.model

/** The users who reacted to a message with one emoji. */
data class Reaction(val usernames: List<String>)
