package xenon.soundkit;

/**
 * Renders one sound effect: a wave played at a pitch and a volume, shaped
 * by an envelope and then passed through a filter, if one is set.
 * The sound is rendered once by {@link #makeWave} and may then be played
 * any number of times through {@link PPMCAudioPlayer#play}.
 */
public class SoundEngine {
    protected int fs;
    protected double seconds;
    protected int pitch;
    protected int vol;
    protected int duty;
    protected Wave wave;
    protected Envelope env;
    protected int flags;
    protected SoundFilter filter;
    protected short[] soundData = new short[0];

    /**
     * @param fs the samples a second.
     * @param seconds the length of the sound.
     * @param pitch the cycles a second of the wave.
     * @param vol the loudness: 1024 is full scale, and louder is clipped.
     * @param duty the per cent of each cycle that a square wave is high.
     * @param wave the wave played.
     * @param env the envelope shaping loudness and pitch.
     */
    public SoundEngine (int fs, double seconds, int pitch, int vol, int duty, Wave wave, Envelope env) {
        this.fs = fs;
        this.seconds = seconds;
        this.pitch = pitch;
        this.vol = vol;
        this.duty = duty;
        this.wave = wave;
        this.env = env;
    }

    /**
     * The flags are kept for the sound's owner; rendering does not read them.
     */
    public void setFlags (int newFlags) {
        flags = newFlags;
    }

    public int getFlags () {
        return flags;
    }

    public void setFilter (SoundFilter newFilter) {
        filter = newFilter;
    }

    /**
     * Renders the sound, replacing what an earlier call rendered.
     */
    public void makeWave () {
        int n = (int) (fs * seconds);
        double[] samples = new double[n];
        double phase = 0.0;
        for (int j = 0; j < n; j++) {
            double position = (double) j / n;
            double time = (double) j / fs;
            samples[j] = vol / 1024.0 * env.getLevel (position, time) * wave.getValue (phase, duty);
            phase += pitch * env.getPitchFactor (position, time) / fs;
        }
        if (filter != null) filter.filter (new SoundFilterDataBuffer (samples, fs));
        short[] data = new short[n];
        for (int j = 0; j < n; j++) {
            data[j] = (short) (Math.max (-1.0, Math.min (1.0, samples[j])) * Short.MAX_VALUE);
        }
        soundData = data;
    }

    /**
     * @return the rendered samples, 16 bit signed at fs samples a second; empty before makeWave.
     */
    public short[] getSoundData () {
        return soundData;
    }
}
