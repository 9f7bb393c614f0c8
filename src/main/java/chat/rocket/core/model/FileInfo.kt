package chat.rocket.core.model

import com.squareup.moshi.Json

/** The file sent with a message. */
data class FileInfo(@field:Json(name = "_id") val id: String, val name: String, val type: String?)
