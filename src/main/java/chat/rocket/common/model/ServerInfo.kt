/*
 * Holds a version string, which the JSON adapter requires when reading.
 */
package chat.rocket.common.model

data class ServerInfo(val version: String)
