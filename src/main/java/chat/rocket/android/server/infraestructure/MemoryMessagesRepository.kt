/*
 * In-memory implementation of the message repository contract.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.server.domain.MessagesRepository

class MemoryMessagesRepository : MessagesRepository
