/*
 * Gives the current server URL, or null, straight from the repository.
 */
package chat.rocket.android.server.domain

import javax.inject.Inject

class GetCurrentServerInteractor @Inject constructor(private val repository: CurrentServerRepository) {
    fun get(): String? = repository.get()
}
