/*
 * Builds ExoPlayer data sources that read media from a disk cache and go to the network on a miss.
 * Each createDataSource call wraps a fresh upstream source around the one SimpleCache held by
 * CacheHolder, so every factory shares the cache set up by the first call.
 */
package com.welvazo.generalremotelib.tools.cache

import android.content.Context
import com.welvazo.generalremotelib.R
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

class CacheDataSourceFactory(
    context: Context,
    private val maxFileSize: Long,
    private val maxCacheSize: Long,
    private val cacheDirPath: String,
    private val cacheDirName: String
) : DataSource.Factory {
    /**
     * Built once per factory and reused for every data source it creates; it shares one bandwidth
     * meter with the HTTP factory it wraps.
     */
    private val upstreamFactory: DefaultDataSourceFactory

    init {
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val defaultBandwidthMeter = DefaultBandwidthMeter()
        val defaultDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, defaultBandwidthMeter)
        upstreamFactory = DefaultDataSourceFactory(context, defaultBandwidthMeter, defaultDataSourceFactory)
    }

    override fun createDataSource(): DataSource {
        val cache = CacheHolder.getOrCreateCache(cacheDirPath, maxCacheSize, cacheDirName)
        // Cache reads go through FileDataSource and writes through CacheDataSink, which splits
        // written data into files of at most maxFileSize bytes; 3 is the flags bitmask and no
        // event listener is attached.
        return CacheDataSource(
            cache,
            upstreamFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(cache, maxFileSize),
            3,
            null
        )
    }
}
