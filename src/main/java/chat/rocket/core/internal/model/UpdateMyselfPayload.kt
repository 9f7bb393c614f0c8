/*
 * Wraps UpdateMyselfData under the key data, so the JSON reads
 * {"data":{"username":..,"email":..}}.
 */
package chat.rocket.core.internal.model

data class UpdateMyselfPayload(val data: UpdateMyselfData)
