// Stand-in for ExoPlayer 2 (not served here): a media cache in a directory (made here, stays empty, as no media
// is read); only the members this app calls.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        // Only makes the directory; unlike ExoPlayer, no cache index is loaded.
        cacheDir.mkdirs();
    }
}
