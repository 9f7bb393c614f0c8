package chat.rocket.core.internal.model

data class UsernameLoginPayload(val username: String, val password: String, val code: String? = null)

data class TwitterSignupPayload(
    val serviceName: String,
    val accessToken: String,
    val accessTokenSecret: String,
    val appSecret: String,
    val appId: String,
    val expiresIn: Int
)

data class FacebookSignupPayload(val serviceName: String, val accessToken: String, val secret: String, val expiresIn: Int)

class CreateUserPayloadOzvi(
    val username: String,
    val email: String,
    val password: String,
    val name: String,
    val roles: Array<String>
)

data class SignUpPayload(val username: String, val email: String, val pass: String, val name: String)

data class ChannelCreatePayload(val name: String)

data class UpdateMyselfData(val username: String, val email: String)

data class UpdateMyselfPayload(val data: UpdateMyselfData)

data class UserPayloadData(val name: String?, val password: String?, val username: String?, val email: String?)

data class UserPayload(val userId: String?, val data: UserPayloadData?, val avatarUrl: String?)

data class TypedResponse<T>(val result: T)
