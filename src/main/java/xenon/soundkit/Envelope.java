package xenon.soundkit;

/**
 * The shape of a sound over its length: how loud it is, and how far its
 * pitch is moved, at each point. It is built from sixteen whole numbers:
 * <ol>
 * <li>number: the envelope's number, kept as given.
 * <li>attack, decay, sustain, release: each phase's share of the sound's
 * length (the sign is not used). Over the attack the loudness rises from
 * silence to its peak, over the decay it falls to the sustain level, over
 * the sustain it holds there, and over the release it falls to silence. A
 * phase of 0 is left out; with all four 0 the sustain level holds
 * throughout.
 * <li>delay_on: hundredths of a second from the start before the tremolo
 * and the vibrato set in.
 * <li>tremolo_amount, tremolo_depth: once every vibrato period the
 * loudness dips by amount times depth 32nds of itself, at most all of it.
 * <li>vibrato_amount, vibrato_period: the pitch swings by amount 128ths of
 * a semitone either way, once every period hundredths of a second.
 * <li>rate_slide: the pitch slides by this many semitones a second.
 * <li>attack_detune, sustain_detune, release_detune: the pitch is moved by
 * this many 128ths of a semitone during the attack, during the decay and
 * sustain, and during the release.
 * <li>attack_volume: the peak stands |attack_volume| quarters of the
 * sustain level above the sustain level.
 * <li>device_volume: the overall loudness, 128 being full.
 * </ol>
 * An envelope keeps nothing of the sounds it shapes, so one envelope may
 * serve several sound engines.
 */
public class Envelope {
    protected int number;
    protected int attack, decay, sustain, release;
    protected int delay_on;
    protected int tremolo_amount, tremolo_depth;
    protected int vibrato_amount, vibrato_period;
    protected int rate_slide;
    protected int attack_detune, sustain_detune, release_detune;
    protected int attack_volume, device_volume;

    public Envelope (int number, int attack, int decay, int sustain, int release, int delay_on,
                     int tremolo_amount, int tremolo_depth, int vibrato_amount, int vibrato_period,
                     int rate_slide, int attack_detune, int sustain_detune, int release_detune,
                     int attack_volume, int device_volume) {
        this.number = number;
        this.attack = Math.abs (attack);
        this.decay = Math.abs (decay);
        this.sustain = Math.abs (sustain);
        this.release = Math.abs (release);
        this.delay_on = Math.abs (delay_on);
        this.tremolo_amount = tremolo_amount;
        this.tremolo_depth = tremolo_depth;
        this.vibrato_amount = vibrato_amount;
        this.vibrato_period = Math.max (1, Math.abs (vibrato_period));
        this.rate_slide = rate_slide;
        this.attack_detune = attack_detune;
        this.sustain_detune = sustain_detune;
        this.release_detune = release_detune;
        this.attack_volume = attack_volume;
        this.device_volume = device_volume;
    }

    /**
     * @param position how far into the sound, from 0 (its start) up to 1 (its end).
     * @param seconds the time since the sound began.
     * @return the loudness, from 0 (silent) to 1 (full).
     */
    public double getLevel (double position, double seconds) {
        double sustainLevel = 4.0 / (4.0 + Math.abs (attack_volume));
        double at = position * (attack + decay + sustain + release);
        double level = sustainLevel;
        if (at < attack) level = at / attack;
        else if ((at -= attack) < decay) level = 1.0 - (1.0 - sustainLevel) * at / decay;
        else if ((at -= decay) >= sustain && release > 0)
            level = sustainLevel * Math.max (0.0, 1.0 - (at - sustain) / release);
        double tremolo = Math.min (1.0, Math.abs (tremolo_amount * tremolo_depth) / 32.0);
        level *= 1.0 - tremolo * (1.0 - Math.cos (modulation (seconds))) / 2.0;
        return level * device_volume / 128.0;
    }

    /**
     * @param position how far into the sound, from 0 (its start) up to 1 (its end).
     * @param seconds the time since the sound began.
     * @return what the sound's pitch is multiplied by at that point.
     */
    public double getPitchFactor (double position, double seconds) {
        double at = position * (attack + decay + sustain + release);
        int detune = sustain_detune;
        if (at < attack) detune = attack_detune;
        else if (at >= attack + decay + sustain && release > 0) detune = release_detune;
        double semitones = rate_slide * seconds
                           + (vibrato_amount * Math.sin (modulation (seconds)) + detune) / 128.0;
        return Math.pow (2.0, semitones / 12.0);
    }

    /**
     * The angle of the tremolo and vibrato cycle: 0 until delay_on has passed.
     */
    protected double modulation (double seconds) {
        double since = seconds - delay_on / 100.0;
        return (since > 0.0) ? 2.0 * Math.PI * since * 100.0 / vibrato_period : 0.0;
    }
}
