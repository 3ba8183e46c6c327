/*
 * Desktop entry point that starts the game in its own window. The constructor first preloads a
 * fixed list of classes behind a centred progress window. It then builds the game engine, sets the
 * planet as background and the ship as player, and adds the engine's double-buffered container to
 * a frame. Animation starts before the frame is shown, and closing the frame ends the process.
 */
package xenon.humanoid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.ProgressBar;

/**
 * Main class for humanoid project
 */
public class Humanoid {
    protected Frame frame;

    protected HumanoidGameEngine myGameEngine;
    protected Planetscape planet;
    protected Starship ship;
    /**
     * Class names loaded in order by preloadClasses(); the array length is the progress bar's
     * maximum.
     */
    private String [] loadClassList = {
        "xenon.humanoid.HumanoidGameEngine", 
        "xenon.humanoid.Planetscape",
        "xenon.humanoid.Starship",
        "xenon.humanoid.ApplicationVersion",
        "xenon.humanoid.CollisionHandler",
        "xenon.humanoid.Human",
        "xenon.humanoid.Lander",
        "xenon.humanoid.PlanetExplosion",
        "xenon.humanoid.Pod",
        "xenon.humanoid.Explosion",
        "xenon.humanoid.BonusFlyer",
        "xenon.humanoid.Implosion",
        "xenon.humanoid.Bomber",
        "xenon.humanoid.Swarmer",
        "xenon.humanoid.Baiter",
        "xenon.humanoid.GameUtilities",
        "xenon.humanoid.Bomblet",
        "xenon.humanoid.LaserBlast",
        "xenon.humanoid.OvalExplosion",
        "xenon.gamekit.GameEngine",
        "xenon.gamekit.CollisionDetector",
        "xenon.gamekit.ImageRenderer",
        "xenon.gamekit.WorldObject",
        "xenon.gamekit.FriendObject",
        "xenon.gamekit.FriendObject",
        "xenon.gamekit.GraphicsUtils",
        "xenon.gamekit.DoubleBufferedContainer",
        "xenon.gamekit.ScoreEntry",
        "xenon.gamekit.ObjectCounter",
        "xenon.gamekit.HighScore",
        "xenon.gamekit.CollisionListener",
        "xenon.gamekit.ScoreTuple",
        "xenon.gamekit.EnemyObject",
        "xenon.gamekit.CollisionMapDispatcher",
        "xenon.gamekit.BulletinLayout",
        "xenon.gamekit.CollisionAdapter",
        "xenon.soundkit.Envelope",
        "xenon.soundkit.SoundEngine",
        "xenon.soundkit.StaticWave",
        "xenon.soundkit.Wave",
		"xenon.soundkit.DelaySoundFilter",
		"xenon.soundkit.SoundFilter",
		"xenon.soundkit.ReverseClipFilter",
		"xenon.soundkit.PPMCAudioPlayer",
		"xenon.soundkit.SoundFilterDataBuffer",
		"xenon.soundkit.WhiteNoiseWave",
		"xenon.soundkit.AudioClipWave"
    };

public Humanoid() {
	// Preloading runs first, so its progress window appears before the game frame is built.
	preloadClasses();
	frame = new Frame("Humanoid V" + ApplicationVersion.getVersionString() + 
                          "  AcmeGames [c] 1999");


        // The engine's world size comes from the Planetscape constants, so the planet and the
        // engine share one coordinate space.
        myGameEngine = new HumanoidGameEngine(600,320,0,0,48,
                        Planetscape.WORLD_HEIGHT/2,
                        Planetscape.WORLD_WIDTH,Planetscape.WORLD_HEIGHT);

        Image gameIcon;
	
	gameIcon = Toolkit.getDefaultToolkit().getImage(
			(getClass().getResource("images/humanoid.gif")));
        
	GraphicsUtils.loadImageCompletely(frame, gameIcon);

	frame.setIconImage(gameIcon);

	planet = new Planetscape(myGameEngine);
	// The planet is both visible and active, while the ship starts active but hidden.
	planet.setVisible(true); planet.setActive(true);

	myGameEngine.setBackgroundObject(planet);

	ship = new Starship(myGameEngine);
	ship.setVisible(false); ship.setActive(true);

	myGameEngine.setPlayerObject(ship);

        Panel panel = new Panel();
        panel.setLayout(new BorderLayout(2,2));
        panel.add(myGameEngine.getDoubleBufferedContainer());

	frame.add(panel,BorderLayout.CENTER);
	frame.addWindowListener(new CloseWindowListener(this));
	frame.pack();
        
        // Animation starts before the frame is shown, so the first visible paint already has the
        // engine running.
        myGameEngine.startGameAnimation();
        
	frame.setVisible(true);
	// The key listener sits on the game area, so it takes the keyboard focus.
	myGameEngine.getDoubleBufferedContainer().requestFocus();
}
/**
 * Loads each listed class by name while a progress window shows the current name. The window is
 * packed, grown to at least 450 by 64 and centred on the screen, then disposed after the last
 * class.
 */
protected void preloadClasses() {
    Frame frame = new Frame("Preloading classes.");
    ProgressBar pbar = new ProgressBar(0,0,100);
    pbar.setTextFont(new Font("Helvetica", Font.PLAIN, 14));
    pbar.setTextColor(Color.white);
    pbar.setBackground(new Color(64,32,240));
    frame.add(pbar);
    frame.pack();

    Dimension currSize = frame.getSize();
    if (currSize.width < 450)
        currSize.width = 450;
    if (currSize.height < 64)
        currSize.height = 64;

    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

    int x = (screen.width - currSize.width) / 2;
    int y = (screen.height - currSize.height) / 2;
    frame.setBounds(x,y,currSize.width,currSize.height);
    
    frame.setVisible(true);
    System.out.println("Please, wait a mo ...");
    pbar.setMinimum(0);
    pbar.setValue(0);
    pbar.setMaximum(loadClassList.length);
    for(int k=0; k < loadClassList.length; k++) {
        String className = loadClassList[k];
        try {
            pbar.setMessage("Loading ...  " + className);
            // The value is set before each load, so with n entries the last value shown is n - 1,
            // not the maximum.
            pbar.setValue(k);
            Class.forName(className);
            // A 25 ms pause per class keeps each message readable.
            try { Thread.sleep(25); }
            catch (InterruptedException ex) { }
        }
        catch (Exception ex) {
            // A class that is missing or fails with an Exception is only logged, and loading
            // continues with the next name.
            System.err.println("cannot find or load class:`"+className+"'");
        }	
	catch (Throwable t) {
           // Any other Throwable, such as an Error raised while loading a class, prints the stack
           // trace and ends the process with status 69.
           System.err.println("Throwable caught serious failure: " + t.getMessage());
           System.err.println(CORE_MESSAGE);
           t.printStackTrace(System.err);
            System.out.println("\n*** death 69 ****");
	   System.exit(69);
        }
    }
    frame.setVisible(false);
    frame.dispose();
}
public static void main(String [] args) {
	new Humanoid();
}
public static final String CORE_MESSAGE = 
"Please note this stack trace, because it may be a possible bug\n" +
"------------------------------";
/**
 * This class has been implemented to exit the Humanoid JVM upon closing
 * the FRAME top-level container object.
 */
protected static class CloseWindowListener extends WindowAdapter {
    protected Humanoid humanoid;
    public CloseWindowListener(Humanoid humanoid) {
        this.humanoid = humanoid;
    }
    public void windowClosing(WindowEvent e) { 
        System.out.println("Good Bye Humanoid Player!");
        System.exit(0);
    }
}
}
