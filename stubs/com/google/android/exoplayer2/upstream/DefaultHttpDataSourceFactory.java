// Stand-in for ExoPlayer 2 (not served here): makes the data sources for http uris; only the members this app
// calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }

    @Override
    public DataSource createDataSource() {
        // An empty source; unlike ExoPlayer, no http request is made.
        return new DataSource() {
        };
    }
}
