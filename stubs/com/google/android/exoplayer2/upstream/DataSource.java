// Stand-in for ExoPlayer 2 (not served here): a source of media bytes (none are read here) and its factory;
// only the members this app calls.
package com.google.android.exoplayer2.upstream;

/**
 * No open, read or close here, unlike ExoPlayer.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
