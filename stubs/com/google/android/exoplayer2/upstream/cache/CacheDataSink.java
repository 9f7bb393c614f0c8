// Stand-in for ExoPlayer 2 (not served here): writes read media into a cache; only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSink {

    /**
     * Arguments ignored; unlike ExoPlayer, nothing is written.
     */
    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
    }
}
