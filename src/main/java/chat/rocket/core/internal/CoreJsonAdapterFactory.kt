/*
 * Lets Moshi find adapters for the core payload types and TypedResponse through one shared factory
 * instance. Moshi calls create for each type it needs, and each known type gets a new adapter on
 * every call. Adapters for types that hold nested models receive the Moshi instance so they can
 * look up the inner adapters.
 */
package chat.rocket.core.internal

import chat.rocket.core.internal.model.KotshiTwitterSignupPayloadJsonAdapter
import chat.rocket.core.internal.model.KotshiTypedResponseJsonAdapter
import chat.rocket.core.internal.model.KotshiUpdateMyselfDataJsonAdapter
import chat.rocket.core.internal.model.KotshiUpdateMyselfPayloadJsonAdapter
import chat.rocket.core.internal.model.KotshiUserPayloadDataJsonAdapter
import chat.rocket.core.internal.model.KotshiUserPayloadJsonAdapter
import chat.rocket.core.internal.model.KotshiUsernameLoginPayloadJsonAdapter
import chat.rocket.core.internal.model.TwitterSignupPayload
import chat.rocket.core.internal.model.TypedResponse
import chat.rocket.core.internal.model.UpdateMyselfData
import chat.rocket.core.internal.model.UpdateMyselfPayload
import chat.rocket.core.internal.model.UserPayload
import chat.rocket.core.internal.model.UserPayloadData
import chat.rocket.core.internal.model.UsernameLoginPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class CoreJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        @JvmField val INSTANCE: CoreJsonAdapterFactory = KotshiCoreJsonAdapterFactory()
    }
}

/** Maps the core payload classes to their adapters; null for anything else, so Moshi tries its other factories. */
private class KotshiCoreJsonAdapterFactory : CoreJsonAdapterFactory() {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Any qualifier annotation on the requested type means no adapter from this factory.
        if (annotations.isNotEmpty()) return null
        if (type is ParameterizedType && type.rawType == TypedResponse::class.java) {
            // A TypedResponse<X> gets an adapter built from its type arguments; a raw
            // TypedResponse class is not a ParameterizedType and gets null below.
            return KotshiTypedResponseJsonAdapter<Any>(moshi, type.actualTypeArguments)
        }
        // Matching uses exact class equality, so subclasses and parameterized forms of these types
        // are not matched.
        return when (type) {
            UsernameLoginPayload::class.java -> KotshiUsernameLoginPayloadJsonAdapter()
            TwitterSignupPayload::class.java -> KotshiTwitterSignupPayloadJsonAdapter()
            UpdateMyselfData::class.java -> KotshiUpdateMyselfDataJsonAdapter()
            UpdateMyselfPayload::class.java -> KotshiUpdateMyselfPayloadJsonAdapter(moshi)
            UserPayloadData::class.java -> KotshiUserPayloadDataJsonAdapter()
            UserPayload::class.java -> KotshiUserPayloadJsonAdapter(moshi)
            else -> null
        }
    }
}
