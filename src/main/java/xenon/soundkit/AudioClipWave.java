package xenon.soundkit;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A recorded sound used as a wave, read from a clip such as a Sun .au
 * file. At a pitch of REFERENCE_PITCH (middle C) the clip plays at the
 * speed it was recorded at; twice that pitch plays it twice as fast. Past
 * its end the clip is silent. Only the first channel of the clip is used.
 */
public class AudioClipWave extends Wave {
    public static final double REFERENCE_PITCH = 261.0;

    protected double[] samples;
    protected float sampleRate;

    /**
     * Reads the whole clip; the stream is closed afterwards.
     * @param is the clip, in any format that javax.sound.sampled reads.
     * @throws IOException if the stream is null, unreadable or not a clip.
     */
    public AudioClipWave (InputStream is) throws IOException {
        if (is == null) throw new IOException ("no audio clip stream");
        try {
            AudioInputStream clip = AudioSystem.getAudioInputStream (new BufferedInputStream (is));
            AudioFormat format = clip.getFormat ();
            sampleRate = format.getSampleRate ();
            AudioFormat pcm = new AudioFormat (sampleRate, 16, format.getChannels (), true, true);
            byte[] bytes = AudioSystem.getAudioInputStream (pcm, clip).readAllBytes ();
            int frameSize = 2 * format.getChannels ();
            samples = new double[bytes.length / frameSize];
            for (int j = 0; j < samples.length; j++) {
                samples[j] = ((bytes[j * frameSize] << 8) | (bytes[j * frameSize + 1] & 0xff)) / 32768.0;
            }
        } catch (UnsupportedAudioFileException uafe) {
            throw new IOException (uafe.getMessage ());
        } finally {
            is.close ();
        }
    }

    public String getDisplayName () {
        return "Audio Clip";
    }

    public double getValue (double phase, int duty) {
        int index = (int) (phase / REFERENCE_PITCH * sampleRate);
        return (index < samples.length) ? samples[index] : 0.0;
    }
}
