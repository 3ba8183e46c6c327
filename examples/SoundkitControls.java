/*
 * Shows one of each sound kit control in a window, stacked top to bottom: a pitch slider, a
 * samples-a-second field and a scrolling list of waves.
 */
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import xenon.soundkit.StaticWave;
import xenon.soundkit.WhiteNoiseWave;
import xenon.soundkit.gui.SliderPane;
import xenon.soundkit.gui.VerticalLayout;
import xenon.soundkit.gui.WaveTuple;
import xenon.soundkit.gui.WaveformListCellRenderer;
import xenon.soundkit.gui.WholeNumberField;

/**
 * The sound kit's Swing controls, each used once, stacked by VerticalLayout.
 * Run it with: java -cp target/humanoid.jar examples/SoundkitControls.java
 */
public class SoundkitControls {
    public static void main (String[] args) {
        JFrame frame = new JFrame ("Soundkit Controls");
        JPanel panel = new JPanel ();
        panel.setLayout (new VerticalLayout (VerticalLayout.TOP));

        // pitch and its step unit
        panel.add (new SliderPane ("Pitch", 20, 261, 2000, 1, 10, 100));
        // samples a second
        panel.add (new WholeNumberField (1000, 8000, 44100, 6));

        // The list mixes named WaveTuple entries with bare StaticWave instances, so the renderer
        // must draw both kinds.
        JList waves = new JList (new Object[] {
            new WaveTuple ("Laser", "StaticWave.SQUARE_WAVE", StaticWave.SQUARE_WAVE),
            new WaveTuple ("Laser noise", "new WhiteNoiseWave ()", new WhiteNoiseWave ()),
            StaticWave.SINE_WAVE,
            StaticWave.RAMP_FORWARD_WAVE,
            StaticWave.RAMP_BACKWARD_WAVE
        });
        // Without it the list would show each entry's toString.
        waves.setCellRenderer (new WaveformListCellRenderer ());
        panel.add (new JScrollPane (waves));

        frame.getContentPane ().add (panel);
        // Closing the window ends the whole program.
        frame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
        // Sizes the frame to its controls' preferred sizes before it is shown.
        frame.pack ();
        frame.setVisible (true);
    }
}
