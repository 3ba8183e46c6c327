package xenon.soundkit;

/**
 * A wave of a fixed shape, repeated every cycle. The shared instances
 * serve every sound; a static wave holds no state.
 */
public class StaticWave extends Wave {
    public static final int SINE = 1;
    public static final int SQUARE = 2;
    public static final int RAMP_FORWARD = 4;
    public static final int RAMP_BACKWARD = 5;

    public static final StaticWave SINE_WAVE = new StaticWave (SINE, "Sine");
    public static final StaticWave SQUARE_WAVE = new StaticWave (SQUARE, "Square");
    public static final StaticWave RAMP_FORWARD_WAVE = new StaticWave (RAMP_FORWARD, "Ramp Forward");
    public static final StaticWave RAMP_BACKWARD_WAVE = new StaticWave (RAMP_BACKWARD, "Ramp Backward");

    protected int waveformType;
    protected String displayName;

    protected StaticWave (int waveformType, String displayName) {
        this.waveformType = waveformType;
        this.displayName = displayName;
    }

    /**
     * @return one of SINE, SQUARE, RAMP_FORWARD or RAMP_BACKWARD.
     */
    public int getWaveformType () {
        return waveformType;
    }

    public String getDisplayName () {
        return displayName;
    }

    /**
     * A square wave is high for duty per cent of each cycle, then low; a
     * forward ramp rises from -1 to 1 over a cycle and a backward ramp falls.
     */
    public double getValue (double phase, int duty) {
        double cycle = phase - Math.floor (phase);
        switch (waveformType) {
        case SQUARE:
            return (cycle * 100.0 < duty) ? 1.0 : -1.0;
        case RAMP_FORWARD:
            return 2.0 * cycle - 1.0;
        case RAMP_BACKWARD:
            return 1.0 - 2.0 * cycle;
        default:
            return Math.sin (2.0 * Math.PI * cycle);
        }
    }
}
