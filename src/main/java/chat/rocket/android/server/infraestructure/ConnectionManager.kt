package chat.rocket.android.server.infraestructure

import chat.rocket.core.RocketChatClient

/** The connection to one server; the screens reach the server's client through it. */
class ConnectionManager(val client: RocketChatClient)
