/*
 * Records the PCM written to any AudioTrack through ShadowAudioTrack's data listener, then checks
 * what KeyPlayer plays for a parsed Pronto key. The first mark must be a carrier whose left and
 * right channels are negatives of each other, followed by silence as long as the space. Playing
 * must also raise music volume to its maximum and request exclusive transient audio focus. A
 * malformed or truncated code parses to a key with no signal and writes no audio. The listener is
 * registered on the shadow class, so tearDown removes it after every test.
 */
package com.valderen.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.valderen.ir.audio.AudioPlayer;
import com.valderen.ir.audio.KeyPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;

/** A Pronto code played as audio for a headphone-jack IR blaster. */
@RunWith(RobolectricTestRunner.class)
public class TransmitterTest {
    /**
     * Collects all written buffers in order; sampleRate keeps the rate of the last track that
     * wrote.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int sampleRate;
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        sampleRate = track.getSampleRate();
        written.write(data, 0, data.length);
    };

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(recorder);
    }

    private static short left(byte[] pcm, int sample) {
        // Frames are 16-bit little-endian stereo, 4 bytes each: left in bytes 0 and 1, right in
        // bytes 2 and 3. The low byte is masked to stop sign extension, and the high byte keeps
        // its sign. For example, bytes 0x18 and 0xFC give -1024 | 24 = -1000.
        return (short) ((pcm[4 * sample] & 0xff) | (pcm[4 * sample + 1] << 8));
    }

    private static short right(byte[] pcm, int sample) {
        return (short) ((pcm[4 * sample + 2] & 0xff) | (pcm[4 * sample + 3] << 8));
    }

    @Test
    public void prontoKeyPlaysItsFirstBurstAsAntiPhaseCarrierAndSilence() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 1, so the final assertion shows that playing raised it to the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        ShadowAudioTrack.addAudioDataListener(recorder);

        // 38 kHz carrier (0x6D); burst 1: mark 16 / space 32 cycles, then mark 16 / space 64
        Transmitter.Key key = Transmitter.parseKey("0000 006D 0002 0000 0010 0020 0010 0040");
        assertTrue(key.hasSignal());
        // Integer division: 4145146 / 0x6D = 4145146 / 109 = 38028.
        assertEquals(4145146 / 0x6D, key.period);
        new KeyPlayer(new AudioPlayer(context, 100)).send(key);

        byte[] pcm = written.toByteArray();
        // The carrier runs at half the Pronto frequency, so a mark of 16 cycles renders 8.
        double samplesPerCycle = sampleRate / (double) (key.period / 2);
        // Rounds up, so with that example 8 cycles × 2.32 ≈ 18.6 becomes 19 samples.
        int mark = (int) Math.ceil(8 * samplesPerCycle);
        for (int i = 0; i < mark; i++)
            assertEquals("left and right in anti-phase at " + i, -left(pcm, i), right(pcm, i), 1);
        // Checks that the mark is not silent, since all-zero samples would also pass the
        // anti-phase loop.
        assertTrue(left(pcm, 0) != 0);
        int silence = 0;
        // Counts consecutive all-zero frames after the mark, stopping at the end of the data;
        // pcm.length / 4 is the number of frames.
        while (mark + silence < pcm.length / 4 && left(pcm, mark + silence) == 0 && right(pcm, mark + silence) == 0)
            silence++;
        // The space of 32 Pronto cycles likewise halves to 16 carrier cycles, about 37 samples in
        // the 44100 Hz example, within 2 samples.
        assertEquals(16 * samplesPerCycle, silence, 2);

        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, shadowOf(audio).getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void badProntoHasNoSignalAndPlaysNothing() {
        ShadowAudioTrack.addAudioDataListener(recorder);
        // "zz" is not hex. truncated declares 5 pairs in its first burst but gives only one (0010
        // 0020).
        Transmitter.Key garbage = Transmitter.parseKey("0000 006D zz 0000");
        Transmitter.Key truncated = Transmitter.parseKey("0000 006D 0005 0000 0010 0020");
        assertFalse(garbage.hasSignal());
        assertFalse(truncated.hasSignal());
        new KeyPlayer(new AudioPlayer(RuntimeEnvironment.getApplication(), 100)).send(truncated);
        // Nothing was written, so KeyPlayer plays no audio for a key without a signal.
        assertEquals(0, written.size());
    }
}
