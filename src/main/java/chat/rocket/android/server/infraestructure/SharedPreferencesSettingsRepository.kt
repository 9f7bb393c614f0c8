/*
 * Stores each server's settings under settings_ followed by the URL, serialized with a Moshi map
 * adapter built once. get returns null when nothing is stored.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.PublicSettings
import chat.rocket.android.server.domain.SettingsRepository
import com.squareup.moshi.Moshi

/** Each server's settings as JSON in the local repository. */
class SharedPreferencesSettingsRepository(private val localRepository: LocalRepository) : SettingsRepository {
    /**
     * Read back through this untyped adapter, JSON numbers become Double and booleans stay
     * Boolean.
     */
    private val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(Map::class.java)

    override fun save(url: String, settings: PublicSettings) = localRepository.save("settings_$url", adapter.toJson(settings))

    override fun get(url: String): PublicSettings? = localRepository.get("settings_$url")?.let { adapter.fromJson(it) }
}
