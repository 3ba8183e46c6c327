/*
 * Simulates one human on the planet surface as a small state machine of free, falling, captured
 * and rescued. update() is called once per time step and moves the human according to its state. A
 * free human walks and hovers at height 24, or starts to fall once it is above 40. A falling human
 * drops 2 units per step: it either lands safely, which scores a bonus, or dies, with sound and an
 * explosion. Images, sound engines and the list of live humans are static, so every instance
 * shares them; setState and destroy keep the falling height and that list consistent.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import xenon.gamekit.FriendObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.WorldObject;
import xenon.soundkit.AudioClipWave;
import xenon.soundkit.DelaySoundFilter;
import xenon.soundkit.Envelope;
import xenon.soundkit.PPMCAudioPlayer;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;

/**
 * Human Object
 */
public class Human extends FriendObject {
    /**
     * State codes read by update(), getPointsScored() and getDescriptionType(); update() itself
     * only moves between FREE and FALLING, and back to FREE from CAPTURED or RESCUED.
     */
    public static final int STATE_FREE = 0;
    public static final int STATE_FALLING = 1;
    public static final int STATE_CAPTURED = 2;
    public static final int STATE_RESCUED = 3;

    /**
     * A fall that starts above OPTIMAL_HEIGHT + MAXIMUM_FALLING_DISTANCE = 74 kills the human on
     * landing; a fall starting at 74 or below is survived.
     */
    public static final int MAXIMUM_FALLING_DISTANCE = 50;
    public static final int OPTIMAL_HEIGHT = 24;

    /**
     * Shared by every instance; loadImages() sets it once, and the constructor reads its size.
     */
    protected static Image humanImage = null;
    /**
     * Every constructed human is added here and destroy() removes it, so its size is the live
     * count reported by getInstanceCount().
     */
    private static Vector humanList = new Vector();

    /**
     * The object holding this human; while the human is captured or rescued, a null here sends it
     * back to free on the next update.
     */
    protected WorldObject imprisoner;
    /**
     * World height at which the current fall began; compared with the limit on landing.
     */
    protected int initialFallingHeight;
    protected int state;

public Human(GameEngine gameEngine) {
    this(gameEngine, STATE_FREE, 0);
}
/**
 * @param gameEngine xenon.gamekit.GameEngine
 * @param state int
 * @param wx int
 */
public Human(GameEngine gameEngine, int state, int wx) {
    super(gameEngine);

    this.state = state;
    this.wx = wx;

    wy = OPTIMAL_HEIGHT;
    dx_vel = (Math.random() < 0.5) ? -3 : 3;
    dy_vel = 0;
    // humanImage must already be loaded before any Human is constructed, or these size calls throw
    // a NullPointerException.
    width = humanImage.getWidth(component);
    height = humanImage.getHeight(component);

    humanList.addElement(this);
}
/**
 * Return image for asset
 * @return java.awt.Image
 */
public Image getDefaultImage() {
    return (humanImage);
}
/**
 * Return the "type" of an object, used
 * for string display when calculating statistics, when object status changes.
 */
public String getDescriptionType() {
    switch (state) {
        case STATE_FREE:
            return "Setting Free Human";
        case STATE_CAPTURED:
            return "Abducted Human";
        case STATE_RESCUED:
            return "Rescuing Captured Human";
        default:
            return "Human";
    }

}
/**
 * Return the current score when this object
 * is destroyed, depending on its state.
 */
public int getPointsScored() {
    // A falling human is worth nothing; free and rescued humans are worth 500, captured ones 250.
    switch (state) {
        case STATE_FREE:
            return 500;
        case STATE_CAPTURED:
            return 250;
        case STATE_RESCUED:
            return 500;
        default:
            return 0;
    }
}
/**
 * @return int number of live humans
 */
public static int getInstanceCount() {
    return humanList.size();
}
public static void removeAllInstances() {
    humanList.removeAllElements();
}
/**
 * @return java.util.Vector
 */
public static Vector getHumanList() {
    return humanList;
}
/**
 * Loads the shared image only on the first call; later calls reuse it, and the result is always
 * true.
 */
public boolean loadImages() {
    if (humanImage == null) {
        humanImage = GraphicsUtils.getImageAsClassResource(this, "images/human.gif");
        GraphicsUtils.loadImageCompletely(component, humanImage);
    }

    return true;
}
/**
 * Load audio clips.
 */
public boolean loadAudioClips() {
	// Each of the four sound engines is built once, on the first call, and kept in static fields,
	// so later instances skip the work; a failure to read either clip ends the process with status
	// 3.
	if (env1 == null) {
		env1 = new Envelope(	1, 
					    		2, 
					    		4,	
					    		-1,
					    		4, 
					    		8, 
					    		8, 
					    		1,
					    		126, 
					    		1, 
					    		0, 
					    		26,
					    		-1,
					    		16,
					    		-2,
					    		128
							);
		/*
		 *	Construct Sound Engine for the rescue effect:
		 */
                                                       
		se1 = new SoundEngine( 8000, 2.25, 110, 525, 80, StaticWave.SQUARE_WAVE, env1 );
		se1.setFlags( se1.getFlags() | 0x10 | 8 );
		se1.makeWave();
	}

	if (env2 == null) {
		env2 = new Envelope(	1, 
					    		0, 
					    		1,	
					    		-1,
					    		1, 
					    		-2, 
					    		1, 
					    		1,
					    		128, 
					    		1, 
					    		0, 
					    		128,
					    		0,
					    		128,
					    		-5,
					    		128
							);
		/*
		 *	Construct Sound Engine for the death effect:
		 */
		se2 = new SoundEngine( 8000, 3.0, 100, 543, 25, StaticWave.RAMP_BACKWARD_WAVE, env2 );
		se2.setFlags( 0 );
		se2.makeWave();
	}


	if (env3 == null) {
		// The clip is read from a resource that sits beside this class.
		InputStream is = this.getClass().getResourceAsStream("audio/ouch.au");
		try {
		 env3 = new Envelope(	1, 
					    		0, 
					    		1,	
					    		-1,
					    		1, 
					    		-2, 
					    		1, 
					    		1,
					    		128, 
					    		1, 
					    		0, 
					    		128,
					    		0,
					    		128,
					    		-8,
					    		128
							);
		/*
		 *	Construct Sound Engine for the `ouch' effect:
		 */
		se3 = new SoundEngine( 8000, 3.0, 261, 543, 30, new AudioClipWave(is), env3 );
		se3.setFilter(new DelaySoundFilter(25));
		se3.makeWave();
		}
		catch (IOException ioe) {
		System.err.println("cannot load audio clip `audio/ouch.au'");
		System.err.println(ioe.getMessage());
		System.exit(3);}

	}

	if (env4 == null) {
		InputStream is = this.getClass().getResourceAsStream("audio/Doh2.au");
		try {
		 env4 = new Envelope(	1, 
					    		0, 
					    		1,	
					    		-1,
					    		1, 
					    		-2, 
					    		1, 
					    		1,
					    		128, 
					    		1, 
					    		0, 
					    		128,
					    		0,
					    		128,
					    		-4,
					    		128
							);
		/*
		 *	Construct Sound Engine for the giant bite effect:
		 */
		se4 = new SoundEngine( 8000, 3.0, 261, 543, 40, new AudioClipWave(is), env4 );
		se4.setFilter(new DelaySoundFilter(5));
		se4.makeWave();
		}
		catch (IOException ioe) {
		System.err.println("cannot load audio clip `audio/Doh2.au'");
		System.err.println(ioe.getMessage());
		System.exit(3);}

	}

	return true;
}
public SoundEngine getRescueSound() {
	return se1;
}
public SoundEngine getDiedSound() {
	return se2;
}
public SoundEngine getOuchSound() {
	return se3;
}
public SoundEngine getGiantBiteSound() {
	return se4;
}
/**
 * The fall height is recorded only on the change into FALLING, so setting FALLING again while
 * already falling keeps the original start height.
 */
public synchronized void setState(int newState) {
    int oldState = state;
    state = newState;
    if (oldState != STATE_FALLING && newState == STATE_FALLING)
        initialFallingHeight = wy;
}
public synchronized int getState() {
    return state;
}
public synchronized void setImprisoner(WorldObject newImprisoner) {
    imprisoner = newImprisoner;
}
public synchronized WorldObject getImprisoner() {
    return imprisoner;
}
/**
 * Performs the motion and logic of the human for one time step,
 * depending on its state.
 */
public WorldObject update() {
    // Fall toward the visible scape
    //
    switch (state) {
        case STATE_FREE:
            // Initiate falling, if above a certain range ...
            if (wy > 40) {
                // Above 40 a free human starts to fall from its current height, recorded for the
                // landing check.
                state = STATE_FALLING;
                initialFallingHeight = wy;
            }

            // Horizontal moves happen on every third frame and wrap around the world; for example,
            // wx 0 with dx_vel -3 becomes world_width - 3.
            if ((gameEngine.frameClock % 3) == 0)
                wx = (wx+dx_vel+gameEngine.world_width) % gameEngine.world_width;

            // Steps of 2 toward OPTIMAL_HEIGHT hold the free human at walking height.
            if (wy < OPTIMAL_HEIGHT) {dy_vel = 2;}
            else if (wy > OPTIMAL_HEIGHT) {dy_vel = -2;}
            else dy_vel = 0;

            wy += dy_vel;

            // Checked on every 21st frame with a 4.5% chance, so walking direction flips rarely
            // and at random.
            if (((gameEngine.frameClock % 21) == 0) && Math.random() < 0.045)
                dx_vel = -dx_vel;
            break;
        case STATE_FALLING:
            dx_vel = 0;
            dy_vel = -2;

            wy += dy_vel;
            // Landing: the height is clamped to ground level, and the recorded start height
            // decides between death and a safe landing.
            if (wy < OPTIMAL_HEIGHT) {
                wy = OPTIMAL_HEIGHT;
                // For example, a drop starting at wy 80 exceeds 74 and kills the human, while one
                // starting at 60 is survived.
                if (initialFallingHeight > OPTIMAL_HEIGHT + MAXIMUM_FALLING_DISTANCE) {

                    PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
                    // getDiedSound() returns the static se2, so loadAudioClips() must have run
                    // first.
                    mcap.play(6, getDiedSound().getSoundData());

                    // Human Falls to Death
                    destroy();
                    Explosion explosion = new Explosion(gameEngine,null,wx,wy, Color.yellow);
                    gameEngine.addWorldObject(explosion);
                }
                else {
                    // A safe landing frees the human with a new random direction, adds 250 points,
                    // plays the rescue sound and spawns a 250-point bonus flyer 16 units above.
                    state = STATE_FREE;
                    dx_vel = (Math.random() < 0.5) ? -3 : 3;

                    gameEngine.incrementScore(250);

                    /*
                     * Set free sound and bonus flyer:
                     */
                     PPMCAudioPlayer mcap = gameEngine.getMCAudioPlayer();
                     mcap.play(3, se1.getSoundData());

                    BonusFlyer flyer = new BonusFlyer( gameEngine, wx, wy + 16, 0, 3, 250 );
                    gameEngine.addWorldObject(flyer);
                }
            }
            break;
        case STATE_CAPTURED:
        case STATE_RESCUED:
            // Captured and rescued humans do not move on their own here; once no imprisoner holds
            // them, they become free.
            if (getImprisoner() == null) {
                state = STATE_FREE;
            }
            break;
    }

    return this;
}
/**
 * Draws the human image onto the screen, if it is visible
 * and onscreen.
 */
public WorldObject drawObject(Graphics g) {
    
    // The image is drawn only if the object is visible and its translated screen position is in
    // view.
    if (isVisible()) {

        translateWorldToScreen();  // Scrx has left corner of image

        // find out if it's onscreen
        if (isViewable())
            g.drawImage(humanImage,scrx,scry,component);
    }
    
    return this;
}
/**
 * Nothing needs to be undrawn for a human.
 */
public WorldObject undrawObject(Graphics g) {
    return this;
}
/**
 * Remove any references to this object.
 */
public void destroy() {
	// The imprisoner link is cleared and the human leaves the shared list before the superclass
	// destroy runs, so the live count drops at once.
	imprisoner = null;
        humanList.removeElement(this);
        super.destroy();
}
/**
 * @return java.awt.Color
 */
public Color getRadarColor() {
    return Color.white;
}
/**
 * Static envelopes and sound engines filled once by loadAudioClips() and shared by all humans; the
 * getters return null until that has run.
 */
protected static Envelope env1 = null;
protected static SoundEngine se1 = null;
protected static Envelope env2 = null;
protected static SoundEngine se2 = null;
protected static Envelope env3 = null;
protected static SoundEngine se3 = null;
protected static Envelope env4 = null;
protected static SoundEngine se4 = null;
}
