package chat.rocket.common

import com.squareup.moshi.JsonAdapter

/** An error answered by the chat server (or met reading its answer); the message is the server's error text. */
open class RocketChatException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/** A login that needs the two-factor code. */
class RocketChatTwoFactorException(message: String) : RocketChatException(message)

abstract class CommonJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        @JvmField val INSTANCE: CommonJsonAdapterFactory = KotshiCommonJsonAdapterFactory()
    }
}
