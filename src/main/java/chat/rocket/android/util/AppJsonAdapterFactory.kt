/*
 * Holds one shared Moshi adapter factory that Java reads as a static field.
 */
package chat.rocket.android.util

import com.squareup.moshi.JsonAdapter

abstract class AppJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        @JvmField val INSTANCE: AppJsonAdapterFactory = KotshiAppJsonAdapterFactory()
    }
}
