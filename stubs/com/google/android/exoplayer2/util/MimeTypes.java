// Stand-in for ExoPlayer 2 (not served here): mime types; only the members this app calls.
package com.google.android.exoplayer2.util;

public final class MimeTypes {

    public static final String TEXT_VTT = "text/vtt";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";

    private MimeTypes() {
    }
}
