/*
 * Value holder for a service name, access token, secret and an Int expiresIn.
 */
package chat.rocket.core.internal.model

data class FacebookSignupPayload(val serviceName: String, val accessToken: String, val secret: String, val expiresIn: Int)
