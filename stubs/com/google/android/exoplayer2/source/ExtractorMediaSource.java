// Stand-in for ExoPlayer 2 (not served here): media at a uri, read through a data source factory; only the
// members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            // Unlike ExoPlayer, the uri and the data source factory are ignored and the source
            // reads nothing.
            return new ExtractorMediaSource();
        }
    }
}
