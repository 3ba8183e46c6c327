package xenon.soundkit.gui;

import xenon.soundkit.Wave;

//  This represents a triple of (name, java-init-src, wave) and it
//  is used for entries in the waveform list view.
//  
//  The java-init-src field holds arbitrary Java source for
//  constructing the waveform.
//  

public class WaveTuple {

	/**
	 * No checks are made. The renderer shows name as the cell text and picks the icon from wave.
	 */
	public WaveTuple (String name, String javaInit, Wave wave) {
		this.name = name;
		this.javaInit = javaInit;
		this.wave = wave;
	}

	public String getName () {
		return name;
	}

	public void setName (String newName) {
		name = newName;
	}

	public Wave getWave () {
		return wave;
	}

	public void setWave (Wave newWave) {
		wave = newWave;
	}

	public String getJavaInitializationString () {
		return javaInit;
	}

	public void setJavaInitializationString (String newJavaInit) {
		javaInit = newJavaInit;
	}

	protected String name;
	protected String javaInit;
	protected Wave wave;

}
