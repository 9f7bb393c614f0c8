/*
 * Prepares the audio stream before a clip plays. It raises the stream volume to a percentage of
 * its maximum if the volume is lower, takes transient exclusive audio focus, and then calls the
 * callback; stop releases the focus.
 */
package com.valderen.ir.audio;

import android.content.Context;
import android.media.AudioManager;
import com.valderen.ir.Transmitter;

public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener, Transmitter.Player {

    public static int sampleRate = 44100;
    private AudioManager audioManager;
    private int volumePercent;

    public AudioPlayer(Context context, int volumePercent) {
        super();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumePercent = volumePercent;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void playFor(int duration, Transmitter.PlayerCallback listener) {
        int max = audioManager.getStreamMaxVolume(Transmitter.getStreamType());
        // Integer math, so a maximum of 15 at 80 percent gives 12, and a louder current volume is
        // never lowered.
        int preferred = max * volumePercent / 100;

        if (audioManager.getStreamVolume(Transmitter.getStreamType()) < preferred) {
            audioManager.setStreamVolume(Transmitter.getStreamType(), preferred, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.getStreamVolume(Transmitter.getStreamType());
        }
        audioManager.requestAudioFocus(this, Transmitter.getStreamType(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);

        if (listener != null) {
            // The callback runs synchronously on the calling thread, after focus has been
            // requested, whatever that request returned.
            listener.onReady(this);
        }
    }

    @Override
    public void stop() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
