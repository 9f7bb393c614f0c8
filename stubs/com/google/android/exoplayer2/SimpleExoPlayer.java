// Stand-in for ExoPlayer 2 (not served here): a player that decodes nothing. prepare() goes to
// STATE_BUFFERING and then STATE_READY, stop() to STATE_IDLE; each change reaches the listeners later on the
// main thread, as the real player reports on the app's looper. release() ends all reports. Only the members
// this app calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * The repeat mode is ignored here, unlike ExoPlayer; nothing plays, so the end of the media is
     * never reached.
     */
    public void setRepeatMode(int repeatMode) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource) {
        report(STATE_BUFFERING);
        // READY follows at once without loading the source, whereas ExoPlayer reaches it only once
        // media is buffered.
        report(STATE_READY);
    }

    public void stop() {
        report(STATE_IDLE);
    }

    public void release() {
        released = true;
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void report(final int state) {
        if (released) {
            return;
        }
        playbackState = state;
        final boolean play = playWhenReady;
        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(play, state);
            }
        });
    }
}
