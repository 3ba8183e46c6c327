package xenon.soundkit;

/**
 * A waveform, as a function of the phase of a sound: the number of
 * cycles played since the sound began. A {@link SoundEngine} advances the
 * phase at its pitch and asks the wave for one value a sample.
 */
public abstract class Wave {

    /**
     * @return the name shown for this wave, e.g. in a list of waves.
     */
    public abstract String getDisplayName ();

    /**
     * @param phase the cycles played since the sound began, never negative.
     * @param duty the per cent of each cycle that a square wave is high.
     * @return the wave's value, from -1 to 1.
     */
    public abstract double getValue (double phase, int duty);
}
