/*
 * Keeps one process-wide SimpleCache that evicts the least recently used entries.
 */
package com.welvazo.generalremotelib.tools.cache

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class CacheHolder {

    companion object {
        var cache: SimpleCache? = null

        /**
         * Only the first call's arguments take effect; later calls return the same instance
         * whatever directory or size they pass.
         */
        fun getOrCreateCache(cacheDir: String, maxCacheSize: Long, cacheDirName: String): SimpleCache {
            if (cache == null) {
                val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)
                cache = SimpleCache(File(cacheDir, cacheDirName), evictor)
            }
            return cache!!
        }
    }
}
