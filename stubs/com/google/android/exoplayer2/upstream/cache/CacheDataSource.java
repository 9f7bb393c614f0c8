// Stand-in for ExoPlayer 2 (not served here): reads media from a cache, else from upstream while writing it to
// the cache; only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {

    /**
     * Ignores all arguments; unlike ExoPlayer, no cache is read or written.
     */
    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadDataSource,
                           CacheDataSink cacheWriteDataSink, int flags, EventListener eventListener) {
    }

    public interface EventListener {
    }
}
