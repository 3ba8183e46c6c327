package xenon.soundkit.gui;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import xenon.soundkit.StaticWave;
import xenon.soundkit.Wave;
import xenon.soundkit.WhiteNoiseWave;

//  The default JList cell renderer will display no icon and a short
//  text string, when presented with a Wave object.
//  
//  This custom renderer displays an icon matching the wave shape
//  (falling back to a generic wave icon), and a display name for
//  the underlying Wave or WaveTuple object.
//  

public class WaveformListCellRenderer extends JLabel implements ListCellRenderer {

	public static final String DEFAULT_ICON_NAME = "generic-wave.gif";

	/**
	 * A JLabel is transparent by default; it must be opaque for the selected and unselected
	 * backgrounds to be painted.
	 */
	public WaveformListCellRenderer () {
		setOpaque (true);
	}

	/**
	 * The list reuses this one label for every cell, so icon, text, border and colours are all set
	 * on each call.
	 */
	public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof Wave) {
			Wave wave = (Wave) value;
			ImageIcon icon = mapWaveToImageIcon (wave);
			setIcon (icon);
			setText (wave.getDisplayName () + " wave");
		} else if (value instanceof WaveTuple) {
			WaveTuple waveTuple = (WaveTuple) value;
			ImageIcon icon = mapWaveToImageIcon (waveTuple.getWave ());
			setIcon (icon);
			setText (waveTuple.getName ());
		} else {
			// punt completely if the list contains stuff that we don't recognize:
			setIcon (null);
			setText (value.toString ());
		}
		if (cellHasFocus) {
			setBorder (lineBorder);
		} else {
			setBorder (emptyBorder);
		}
		setBackground (isSelected ? Color.red : unselectedColor);
		setForeground (isSelected ? Color.white : Color.black);
		return this;
	}

	// we only have a few icons for wave shapes, so we pick one by the
	// wave's class and waveform type, falling back to the generic icon.
	protected ImageIcon mapWaveToImageIcon (Wave wave) {
		String image_name = DEFAULT_ICON_NAME;
		if (wave instanceof WhiteNoiseWave) image_name = "noise-wave.gif";
		else if (wave instanceof StaticWave) {
			StaticWave static_wave = (StaticWave) wave;
			int type = static_wave.getWaveformType ();
			// Type codes other than those listed leave no specific icon, and the generic one is
			// used.
			switch (type) {
			case StaticWave.SINE:
				image_name = "sine-wave.gif";
				break;
			case StaticWave.SQUARE:
				image_name = "square-wave.gif";
				break;
			case 3:
				image_name = "triangle-wave.gif";
				break;
			case StaticWave.RAMP_FORWARD:
				image_name = "ramp-forward-wave.gif";
				break;
			case StaticWave.RAMP_BACKWARD:
				image_name = "ramp-backward-wave.gif";
				break;
			case 6:
				image_name = "noise-wave.gif";
				break;
			}
		}
		ImageIcon icon = getImageIconFromCache ("images/" + image_name);
		// Falls back to the generic icon. If that resource is missing too, the cell shows no icon.
		if (icon == null) icon = getImageIconFromCache ("images/" + DEFAULT_ICON_NAME);
		return icon;
	}

	/**
	 * Static, so all renderer instances share it; Hashtable is synchronized.
	 */
	private static Hashtable iconCache = new Hashtable ();

	// key is the resource path, used for lookup and for locating the
	// image; the cache saves loading the same files again.

	protected ImageIcon getImageIconFromCache (String iconName) {
		ImageIcon icon = null;
		icon = (ImageIcon) iconCache.get (iconName);
		if (icon == null) {
			// A path without a leading slash resolves relative to this class's package.
			URL url = getClass ().getResource (iconName);
			if (url != null) {
				icon = new ImageIcon (url);
				// Only found icons are cached, so a missing resource is looked up again on every
				// render.
				iconCache.put (iconName, icon);
			}
		}
		return icon;
	}

	private Color unselectedColor = new Color (224, 224, 224);
	private EmptyBorder emptyBorder = new EmptyBorder (1, 1, 1, 1);
	private LineBorder lineBorder = new LineBorder (Color.yellow, 1);

}
