/*
 * In-memory implementation of the users repository contract.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.server.domain.UsersRepository

class MemoryUsersRepository : UsersRepository
