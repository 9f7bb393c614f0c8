/*
 * Body of updateProfile: userId, the changes under data, and avatarUrl, which updateProfile always
 * leaves null.
 */
package chat.rocket.core.internal.model

data class UserPayload(val userId: String?, val data: UserPayloadData?, val avatarUrl: String?)
