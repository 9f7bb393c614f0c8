/*
 * Serializes tokens with a Moshi adapter built once and stores each under token_ followed by the
 * server URL, so servers never share a slot. get returns null when nothing is stored.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.authentication.domain.model.TokenModel
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.server.domain.MultiServerTokenRepository
import com.squareup.moshi.Moshi

/** Each server's login token as JSON in the local repository. */
class SharedPreferencesMultiServerTokenRepository(
    private val repository: LocalRepository,
    moshi: Moshi
) : MultiServerTokenRepository {
    private val adapter = moshi.adapter(TokenModel::class.java)

    override fun save(server: String, token: TokenModel) = repository.save("token_$server", adapter.toJson(token))

    override fun get(server: String): TokenModel? = repository.get("token_$server")?.let { adapter.fromJson(it) }
}
