package xenon.soundkit;

/**
 * Works on a rendered sound, in place, before it is played.
 * @see SoundEngine#setFilter
 */
public interface SoundFilter {
    public void filter (SoundFilterDataBuffer buffer);
}
