/*
 * Holds a room id and an optional name, read from _id and name.
 */
package chat.rocket.common.model

data class SimpleRoom(val id: String, val name: String?)
