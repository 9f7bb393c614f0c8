/*
 * Plays a Key as a series of audio tracks. send installs a source that yields the primary frame
 * first and the secondary frame on every later request. When the current track reports it has
 * finished, the next track is pulled from the current source, so the secondary frame repeats until
 * the source is replaced or cleared. Source and track changes are synchronized on this object.
 */
package com.valderen.ir.audio;

import com.valderen.bytes.ByteCollector;
import com.valderen.ir.Frame;
import com.valderen.ir.Transmitter;

public class KeyPlayer implements Transmitter.KeySink, Track.Listener {

    private final Transmitter.Player player;
    private Track track;
    private TrackSource source;

    public KeyPlayer(Transmitter.Player player) {
        this.player = player;
    }

    @Override
    public void send(Transmitter.Key key) {
        // A null or signal-less key leaves the current source in place.
        if (key != null && key.hasSignal()) {
            setSource(new AlternatingSource(key));
        }
    }

    @Override
    public void nextTrack() {
        setSource(null);
    }

    private synchronized void setSource(TrackSource newSource) {
        // Only the source is swapped; a track already playing is not interrupted, and the new
        // source starts once that track finishes.
        clearSource();
        source = newSource;
        startIfIdle();
    }

    private synchronized void startIfIdle() {
        if (track == null) {
            if (source != null) {
                // A frame that encodes to no bytes yields a null track, which clears the source
                // and ends the sequence.
                if (!startTrack(source.nextTrack())) {
                    clearSource();
                }
            }
        }
    }

    private boolean startTrack(Track newTrack) {
        track = newTrack;

        if (track != null) {
            track.setListener(this);
            track.play();
            return true;
        }

        return false;
    }

    @Override
    public synchronized void onFinished(Track finished) {
        // Ignores completions from a track that is no longer current.
        if (track == finished) {
            track.stop();
            track = null;
            startIfIdle();
        }
    }

    private void clearSource() {
        if (source != null) {
            source = null;
        }
    }

    private Track buildTrack(Frame frame) {
        int sampleRate = Track.pickSampleRate(player.getSampleRate());
        byte[] bytes = Transmitter.encode(frame, new ByteCollector(sampleRate)).toByteArray();

        if (bytes.length > 0) {
            return new Track(player, sampleRate, bytes);
        }
        return null;
    }

    interface TrackSource {
        Track nextTrack();
    }

    private class AlternatingSource implements TrackSource {

        private boolean useSecond = false;
        private final Transmitter.Key key;

        AlternatingSource(Transmitter.Key key) {
            this.key = key;
        }

        @Override
        public Track nextTrack() {
            Track track = useSecond ? buildTrack(key.secondaryFrame()) : buildTrack(key.primaryFrame());
            useSecond = true;
            return track;
        }
    }
}
