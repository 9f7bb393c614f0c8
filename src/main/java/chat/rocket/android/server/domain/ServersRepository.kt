package chat.rocket.android.server.domain

/** The servers stored in the database (read by GetServersInteractor). */
interface ServersRepository
