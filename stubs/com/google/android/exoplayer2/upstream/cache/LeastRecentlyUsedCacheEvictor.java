// Stand-in for ExoPlayer 2 (not served here): keeps a cache under a size; only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {

    /**
     * maxBytes is ignored, unlike ExoPlayer.
     */
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
