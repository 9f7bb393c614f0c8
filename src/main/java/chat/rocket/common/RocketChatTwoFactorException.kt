package chat.rocket.common

/** A login that needs the two-factor code. */
class RocketChatTwoFactorException(message: String) : RocketChatException(message)
