/*
 * Checks the sound kit from generated audio to mixed output: SoundEngine renders an enveloped sine
 * wave, the delay and reverse filters rework a single impulse, AudioClipWave reads a tiny
 * hand-built AU stream and refuses bad input, and PPMCAudioPlayer mixes channels into
 * little-endian 16-bit bytes.
 */
package xenon.soundkit;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SoundKitTest {

    /**
     * Root mean square over indexes from up to but not including to; an empty range gives NaN.
     */
    private static double rms(short[] data, int from, int to) {
        double sum = 0;
        for (int j = from; j < to; j++) sum += (double) data[j] * data[j];
        return Math.sqrt(sum / (to - from));
    }

    @Test
    public void renderedSoundFollowsItsEnvelopeAndPitch() {
        // equal attack, decay, sustain and release; the sustain at half the peak
        Envelope env = new Envelope(1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, -4, 128);
        // One second gives 8000 samples, so each of the four equal envelope stages spans 2000: the
        // windows sample the attack's start, the peak near 2000, the middle of sustain (4000 to
        // 6000) and the release's tail.
        SoundEngine engine = new SoundEngine(8000, 1.0, 200, 1024, 50, StaticWave.SINE_WAVE, env);
        engine.makeWave();
        short[] data = engine.getSoundData();
        assertEquals(8000, data.length);
        double start = rms(data, 0, 400), peak = rms(data, 1800, 2200);
        double sustain = rms(data, 4400, 5600), end = rms(data, 7600, 8000);
        assertTrue(peak > 20000);
        assertTrue(start < peak / 2 && end < peak / 4);
        assertEquals(peak / 2, sustain, peak / 20);
        int crossings = 0;
        // The 2000 samples from 4001 hold 50 cycles, two sign changes each.
        for (int j = 4001; j < 6000; j++) if ((data[j - 1] < 0) != (data[j] < 0)) crossings++;
        assertEquals(100, crossings, 2);   // 200 cycles a second over a quarter second
    }

    @Test
    public void delayFilterAddsAnEchoAndReverseFilterPlaysBackwards() {
        double[] samples = new double[2000];
        samples[0] = 1.0;
        new DelaySoundFilter(5).filter(new SoundFilterDataBuffer(samples, 8000));
        // 0.05 times 8000 puts the echo 400 samples after the impulse, at half its height.
        assertEquals(0.5, samples[400], 1e-9);   // 5 hundredths of a second at 8000 a second
        samples = new double[2000];
        samples[0] = 1.0;
        // With the reverse filter the impulse ends on the last sample, 1999, its echo 400 samples
        // earlier at 1599, and the first sample stays empty.
        new ReverseClipFilter(new DelaySoundFilter(5)).filter(new SoundFilterDataBuffer(samples, 8000));
        assertEquals(1.0, samples[1999], 1e-9);
        assertEquals(0.5, samples[1599], 1e-9);
        assertEquals(0.0, samples[0], 1e-9);
    }

    @Test
    public void clipIsReadAndAMissingOneThrows() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream au = new DataOutputStream(bytes);
        // Header fields in order: magic word, data offset 24 (just past the six header ints), four
        // data bytes, encoding 1, 8000 samples a second and one channel.
        au.writeInt(0x2e736e64); au.writeInt(24); au.writeInt(4); au.writeInt(1); au.writeInt(8000); au.writeInt(1);
        au.write(new byte[] { 0x00, (byte) 0x80, 0x00, (byte) 0x80 });   // mu-law full scale, low then high
        AudioClipWave clip = new AudioClipWave(new ByteArrayInputStream(bytes.toByteArray()));
        // The first sample reads near -1 and the second near +1; a step of REFERENCE_PITCH/8000
        // moves one sample, so REFERENCE_PITCH lands on sample 8000, past the four stored, which
        // must read exactly 0.
        assertTrue(clip.getValue(0.0, 0) < -0.9);
        assertTrue(clip.getValue(AudioClipWave.REFERENCE_PITCH / 8000, 0) > 0.9);
        assertEquals(0.0, clip.getValue(AudioClipWave.REFERENCE_PITCH, 0), 0.0);
        assertNotNull(new AudioClipWave(getClass().getResourceAsStream("/xenon/humanoid/audio/ouch.au")));
        try {
            // getResourceAsStream gives null for a missing resource, and the constructor must
            // answer it with an IOException, as it must for 100 bytes that form no clip.
            new AudioClipWave(getClass().getResourceAsStream("/xenon/humanoid/audio/missing.au"));
            fail("a missing clip is read");
        } catch (IOException expected) { }
        try {
            new AudioClipWave(new ByteArrayInputStream(new byte[100]));
            fail("a clip that is not one is read");
        } catch (IOException expected) { }
    }

    @Test
    public void playerMixesChannelsReplacesAndMutes() {
        PPMCAudioPlayer player = new PPMCAudioPlayer();
        // Channels 0 and 12 are summed; each 4-byte block holds two little-endian 16-bit samples,
        // so 1000 plus 2000 gives 3000.
        player.play(0, new short[] { 1000, 1000, 1000, 1000 });
        player.play(12, new short[] { 2000, 2000, 2000, 2000 });
        byte[] block = new byte[4];
        player.mix(block);
        assertEquals(3000, (short) ((block[1] << 8) | (block[0] & 0xff)));
        // The new sound replaces channel 0's old one while channel 12 goes on with its last two
        // samples: 2000 minus 500 is 1500 in both slots.
        player.play(0, new short[] { -500, -500 });
        player.mix(block);
        assertEquals(1500, (short) ((block[1] << 8) | (block[0] & 0xff)));
        assertEquals(1500, (short) ((block[3] << 8) | (block[2] & 0xff)));
        player.play(0, new short[] { 30000, 30000 });
        // Muting must yield all zero bytes even with sound queued.
        player.setMute(true);
        player.mix(block);
        assertArrayEquals(new byte[4], block);
    }
}
