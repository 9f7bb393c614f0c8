// Stand-in for ExoPlayer 2 (not served here): the format of a track; only the members this app calls.
package com.google.android.exoplayer2;

public final class Format {

    private Format() {
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        // The arguments are dropped here, whereas ExoPlayer's Format keeps them.
        return new Format();
    }
}
