// Stand-in for ExoPlayer 2 (not served here): reads media from a local file (nothing reads here); only the
// members this app calls.
package com.google.android.exoplayer2.upstream;

/**
 * Reads no file here, unlike ExoPlayer.
 */
public final class FileDataSource implements DataSource {
}
