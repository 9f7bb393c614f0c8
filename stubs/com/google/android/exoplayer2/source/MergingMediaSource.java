// Stand-in for ExoPlayer 2 (not served here): several sources played together; only the members this app calls.
package com.google.android.exoplayer2.source;

public final class MergingMediaSource implements MediaSource {

    /**
     * Keeps none of the sources, unlike ExoPlayer.
     */
    public MergingMediaSource(MediaSource... mediaSources) {
    }
}
