package xenon.soundkit;

/**
 * The rendered samples of a sound, handed to a {@link SoundFilter}, with
 * the rate they are played at. Values run from -1 to 1; a filter may go
 * past that, and the sound engine clips what it gets back.
 */
public class SoundFilterDataBuffer {
    protected double[] samples;
    protected int sampleRate;

    public SoundFilterDataBuffer (double[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }

    public double[] getSamples () {
        return samples;
    }

    public int getSampleRate () {
        return sampleRate;
    }
}
