/*
 * Value holder for a service name, an access token and its secret, an app secret and id, and
 * expiresIn.
 */
package chat.rocket.core.internal.model

data class TwitterSignupPayload(
    val serviceName: String,
    val accessToken: String,
    val accessTokenSecret: String,
    val appSecret: String,
    val appId: String,
    val expiresIn: Int
)
