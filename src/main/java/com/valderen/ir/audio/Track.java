/*
 * Wraps one static AudioTrack loaded with a whole stereo 16-bit PCM clip, with a notification
 * marker on its last frame. play asks the Player to prepare, and the clip starts only inside the
 * Player's callback. Reaching the marker, or having no clip, calls finish, which stops the Player
 * and tells the listener. stop detaches the listener and releases the AudioTrack.
 */
package com.valderen.ir.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import com.valderen.ir.Transmitter;

class Track implements AudioTrack.OnPlaybackPositionUpdateListener {

    /**
     * Two channels of two-byte samples.
     */
    private static int bytesPerFrame = 4;
    private final Transmitter.Player player;
    private AudioTrack audioTrack;
    private Listener listener;
    private int durationMs;

    Track(Transmitter.Player player, int sampleRate, byte[] pcm) {
        this.player = player;

        if (pcm.length > 0) {
            int frames = bytesToFrames(pcm.length);
            audioTrack = createTrack(sampleRate, pcm.length);
            audioTrack.write(pcm, 0, pcm.length);
            // The marker sits on the clip's final frame, so onMarkerReached fires when playback
            // reaches the end.
            audioTrack.setNotificationMarkerPosition(frames);
            // Integer milliseconds: 44100 frames at 44100 Hz give 1000.
            durationMs = (1000 * frames) / sampleRate;
            attachMarker();
        }
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void play() {
        if (audioTrack != null) {
            player.playFor(durationMs, new Transmitter.PlayerCallback() {
                @Override
                public void onReady(Transmitter.Player player) {
                    Log.d("AudioWave", "Playback duration " + durationMs + "ms");
                    audioTrack.play();
                }
            });
        }
        else {
            // Without an AudioTrack, finish runs at once, so the listener is called back from
            // inside play.
            finish();
        }
    }

    void stop() {
        // Cleared first, so a finish after stop, such as play on a released track, notifies
        // nobody.
        listener = null;
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void attachMarker() {
        audioTrack.setPlaybackPositionUpdateListener(this);
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        finish();
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
    }

    private void finish() {
        // The player is stopped before the listener can start the next track, which calls playFor
        // again.
        player.stop();
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    private AudioTrack createTrack(int sampleRate, int bytes) {
        AudioTrack track = newAudioTrack(sampleRate, bytes);

        track.setAuxEffectSendLevel(0.0f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            track.setVolume(AudioTrack.getMaxVolume());
        }
        else {
            track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
        }
        return track;
    }

    @SuppressWarnings("deprecation")
    private AudioTrack newAudioTrack(int sampleRate, int bytes) {
        // MODE_STATIC with a buffer exactly the clip's size, so the whole clip is written before
        // play.
        return new AudioTrack(
            Transmitter.getStreamType(),
            sampleRate,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
            bytes,
            AudioTrack.MODE_STATIC
        );
    }

    static int bytesToFrames(int length) {
        return length / bytesPerFrame;
    }

    static int pickSampleRate(int desired) {
        // Uses the native output rate whenever it is higher than the requested rate.
        return Math.max(AudioTrack.getNativeOutputSampleRate(0), desired);
    }

    interface Listener {
        void onFinished(Track track);
    }
}
