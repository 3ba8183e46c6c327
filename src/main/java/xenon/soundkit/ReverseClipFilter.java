/*
 * Runs the wrapped filter first, then reverses the samples in place.
 */
package xenon.soundkit;

/**
 * Applies the filter it wraps, then plays the sound backwards.
 */
public class ReverseClipFilter implements SoundFilter {
    protected SoundFilter filter;

    public ReverseClipFilter (SoundFilter filter) {
        this.filter = filter;
    }

    /**
     * Order matters: a wrapped echo lands after the sound, then reversing puts it before.
     */
    public void filter (SoundFilterDataBuffer buffer) {
        filter.filter (buffer);
        double[] samples = buffer.getSamples ();
        for (int j = 0, k = samples.length - 1; j < k; j++, k--) {
            double tmp = samples[j];
            samples[j] = samples[k];
            samples[k] = tmp;
        }
    }
}
