/*
 * Holds a user's id, username and name, each of which may be null.
 */
package chat.rocket.common.model

data class SimpleUser(val id: String?, val username: String?, val name: String?)
