package xenon.soundkit;

/**
 * Adds one echo of the sound at half its loudness, delayed by the given
 * number of hundredths of a second: 5 gives a short slap of 50 ms, 80 a
 * distant echo 0.8 s behind. The sound keeps its length, so an echo that
 * would start after the end is not heard.
 */
public class DelaySoundFilter implements SoundFilter {
    public static final double ECHO_LEVEL = 0.5;

    protected int delay;

    public DelaySoundFilter (int delay) {
        this.delay = delay;
    }

    public void filter (SoundFilterDataBuffer buffer) {
        double[] samples = buffer.getSamples ();
        int offset = delay * buffer.getSampleRate () / 100;
        // from the end backwards, so each echo is taken from the dry sound
        for (int j = samples.length - 1; j >= offset; j--) {
            samples[j] += ECHO_LEVEL * samples[j - offset];
        }
    }
}
