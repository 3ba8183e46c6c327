package xenon.soundkit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * The multi-channel player: one sound at a time on each channel, all
 * channels sounding together. A daemon thread mixes the channels and
 * writes the mix to an audio line, 16 bit mono at SAMPLE_RATE samples a
 * second, the rate the game's sounds are rendered at.
 * Where the machine has no audio line, the player says so once on the
 * error stream and stays silent; play and the rest still work.
 */
public class PPMCAudioPlayer implements Runnable {
    public static final int NUMBER_OF_CHANNELS = 16;
    public static final int SAMPLE_RATE = 8000;
    /**
     * Samples mixed and written at a time: 32 ms.
     */
    public static final int BLOCK_SIZE = 256;

    private static PPMCAudioPlayer instance;

    protected short[][] channels = new short[NUMBER_OF_CHANNELS][];
    protected int[] positions = new int[NUMBER_OF_CHANNELS];
    protected boolean muted;
    protected SourceDataLine line;

    /**
     * @return the one player, opening the audio line on the first call.
     */
    public static synchronized PPMCAudioPlayer getInstance () {
        if (instance == null) {
            instance = new PPMCAudioPlayer ();
            instance.open ();
        }
        return instance;
    }

    /**
     * A player with every channel empty and no audio line.
     */
    protected PPMCAudioPlayer () {
    }

    /**
     * Opens the audio line and starts the mixing thread.
     */
    protected void open () {
        AudioFormat format = new AudioFormat (SAMPLE_RATE, 16, 1, true, false);
        try {
            line = AudioSystem.getSourceDataLine (format);
            line.open (format, 8 * BLOCK_SIZE);
            line.start ();
            Thread mixer = new Thread (this, "PPMCAudioPlayer");
            mixer.setDaemon (true);
            mixer.start ();
        } catch (Exception e) {
            System.err.println ("no audio line, playing silent: " + e);
            line = null;
        }
    }

    /**
     * Starts the sound on the channel, replacing whatever played there.
     * @param channel from 0 to NUMBER_OF_CHANNELS - 1.
     * @param data 16 bit signed samples at SAMPLE_RATE, as SoundEngine.getSoundData gives them.
     */
    public synchronized void play (int channel, short[] data) {
        channels[channel] = data;
        positions[channel] = 0;
    }

    public synchronized void stopAllChannels () {
        for (int c = 0; c < NUMBER_OF_CHANNELS; c++) channels[c] = null;
    }

    /**
     * While muted the channels go on playing, unheard.
     */
    public synchronized void setMute (boolean flag) {
        muted = flag;
    }

    public synchronized boolean isMuted () {
        return muted;
    }

    /**
     * Mixes the next samples of every channel into the block, as 16 bit
     * little-endian samples, and moves each channel on by as many.
     * @param block the bytes to fill, two a sample.
     */
    protected synchronized void mix (byte[] block) {
        for (int j = 0; j < block.length / 2; j++) {
            int sum = 0;
            for (int c = 0; c < NUMBER_OF_CHANNELS; c++) {
                if (channels[c] != null && positions[c] < channels[c].length) {
                    sum += channels[c][positions[c]++];
                }
            }
            if (muted) sum = 0;
            sum = Math.max (Short.MIN_VALUE, Math.min (Short.MAX_VALUE, sum));
            block[2 * j] = (byte) sum;
            block[2 * j + 1] = (byte) (sum >> 8);
        }
    }

    /**
     * The mixing thread. A sound card's line blocks while its buffer is
     * full; a line that takes samples faster than they play is held to
     * no more than two blocks ahead of the clock.
     */
    public void run () {
        byte[] block = new byte[2 * BLOCK_SIZE];
        long start = System.currentTimeMillis ();
        for (long written = BLOCK_SIZE; true; written += BLOCK_SIZE) {
            mix (block);
            line.write (block, 0, block.length);
            long ahead = start + (written - 2 * BLOCK_SIZE) * 1000 / SAMPLE_RATE - System.currentTimeMillis ();
            if (ahead > 0) {
                try { Thread.sleep (ahead); }
                catch (InterruptedException e) { }
            }
        }
    }
}
