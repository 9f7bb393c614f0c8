// Stand-in for ExoPlayer 2 (not served here): something a player can prepare.
package com.google.android.exoplayer2.source;

/**
 * Declares no methods here, unlike ExoPlayer's MediaSource.
 */
public interface MediaSource {
}
