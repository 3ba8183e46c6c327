package xenon.soundkit;

import java.util.Random;

/**
 * Noise: every value is drawn at random, whatever the phase.
 */
public class WhiteNoiseWave extends Wave {
    protected Random random = new Random ();

    public String getDisplayName () {
        return "White Noise";
    }

    public double getValue (double phase, int duty) {
        return 2.0 * random.nextDouble () - 1.0;
    }
}
