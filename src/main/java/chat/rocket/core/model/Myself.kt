package chat.rocket.core.model

import chat.rocket.common.model.Email
import com.squareup.moshi.Json

/** The logged-in user, as the "me" call answers. */
data class Myself(
    @field:Json(name = "_id") val id: String,
    val username: String?,
    val name: String?,
    val status: String?,
    val active: Boolean?,
    val utcOffset: Float?,
    val emails: List<Email>?
)
