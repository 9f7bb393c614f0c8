package chat.rocket.android.server.infraestructure

/** A stored server (table "server"). */
class ServerEntity(val id: Long, val name: String, val host: String, val avatar: String)
