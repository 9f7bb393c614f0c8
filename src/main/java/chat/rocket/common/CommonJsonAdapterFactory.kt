/*
 * Holds one shared Moshi adapter factory that Java reads as a static field.
 */
package chat.rocket.common

import com.squareup.moshi.JsonAdapter

abstract class CommonJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        @JvmField val INSTANCE: CommonJsonAdapterFactory = KotshiCommonJsonAdapterFactory()
    }
}
