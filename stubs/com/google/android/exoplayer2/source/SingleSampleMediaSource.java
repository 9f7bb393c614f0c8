// Stand-in for ExoPlayer 2 (not served here): one sample of a given format at a uri, such as a subtitle file,
// read through a data source factory; only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {

    private SingleSampleMediaSource() {
    }

    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public SingleSampleMediaSource createMediaSource(Uri uri, Format format, long durationUs) {
            // Ignores uri, format and durationUs; unlike ExoPlayer, nothing loads.
            return new SingleSampleMediaSource();
        }
    }
}
