package chat.rocket.common

/** An error answered by the chat server (or met reading its answer); the message is the server's error text. */
open class RocketChatException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
