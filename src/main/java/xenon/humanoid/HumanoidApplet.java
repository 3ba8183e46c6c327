/*
 * Launches the game from an applet page. init() lays out a start button and a progress bar.
 * Pressing the button disables it and starts a loader thread, which runs run(): it preloads the
 * same class list, then createFrame() opens the game in a separate frame. The game finishing or
 * the frame closing calls closeFrame(), which stops the engine, disposes the frame and re-enables
 * the button, so the cycle can repeat.
 */
package xenon.humanoid;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.ProgressBar;

/**
 * A class to load Humanoid as an applet ...
 */
public class HumanoidApplet extends Applet implements ActionListener, Runnable {
    protected Button bt_start;
    protected ProgressBar pbar;

    protected Frame frame;

    protected HumanoidGameEngine myGameEngine;
    protected Planetscape planet;
    protected Starship ship;
    /**
     * Class names loaded in order by run(); the array length is the progress bar's maximum.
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
public void init() {
	// With a null layout, the button and bar are placed at explicit pixel positions sized from the
	// applet's current width.
	setLayout(null);
	
	setBackground(Color.blue);
	setForeground(Color.white);

	Dimension currSize = getSize();

	bt_start = new Button("Start Game ...");
	bt_start.setBackground(Color.blue);
	bt_start.setForeground(Color.white);
	bt_start.setFont(new Font("Helvetica", Font.BOLD | Font.ITALIC, 14));
        bt_start.setLocation(10,3);
	bt_start.setSize(currSize.width-20, 40);
        bt_start.setEnabled(true);
	add(bt_start);

        pbar = new ProgressBar(0,0,100);
        pbar.setSize(currSize.width-10,60);
        pbar.setLocation(0,50);
	pbar.setTextFont(new Font("Helvetica", Font.PLAIN, 14));
        pbar.setTextColor(Color.white);
	pbar.setBackground(Color.blue);
	add(pbar);

	bt_start.addActionListener(this);
}
/**
 * Only the start button is handled; disabling it first keeps a second click from starting a second
 * loader thread.
 */
public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src == bt_start) {
        bt_start.setEnabled(false);
        Thread loaderThread = new Thread(this);
        loaderThread.start();
    }
}
/**
 * Runs on the loader thread, not the event thread. A class that fails to load is only logged, and
 * an Error is shown in the progress bar without stopping the applet; the game frame is still
 * created afterwards.
 */
public void run() {
    pbar.setMinimum(0);
    pbar.setValue(0);
    pbar.setMaximum(loadClassList.length);
    for(int k=0; k < loadClassList.length; k++) {
        String className = loadClassList[k];
        try {
            pbar.setMessage("Loading ...  " + className);
            // The value is set before each load, so with n entries the last value shown is n - 1.
            pbar.setValue(k);
            Class.forName(className);
            try { Thread.sleep(25); }
            catch (InterruptedException ex) { }
        }
        catch (Exception ex) {
            System.err.println(
                "cannot find or load class:`"+className+"'");
        }	
	catch (Throwable t) {
           System.err.println(
           "Throwable caught serious failure: " + t.getMessage());
           System.err.println(CORE_MESSAGE);
           t.printStackTrace(System.err);
	   pbar.setMessage(t.getMessage());
        }
    }

    pbar.setMessage("Please wait a mo ...");
    createFrame();
    pbar.setMessage("Game loaded ...");
    try { Thread.sleep(500);}
    catch (InterruptedException e) {}
}
/**
 * Builds the same game setup as the desktop entry point, with two differences: the engine is
 * marked as running in an applet, and a listener closes the frame when the session finishes.
 */
public void createFrame() {
	frame = new Frame("Humanoid V" + 
        ApplicationVersion.getVersionString() + "  AcmeGames [c] 1999");

	myGameEngine = new HumanoidGameEngine(600,320,0,0,48,
                        Planetscape.WORLD_HEIGHT/2,
                        Planetscape.WORLD_WIDTH,Planetscape.WORLD_HEIGHT);
        // This flag and the listener are set before animation starts, so the end of a session
        // reaches closeFrame().
        myGameEngine.setRunningInApplet(true);
        myGameEngine.addPropertyChangeListener(new GamePropertyChangeListener());

    Image gameIcon = GraphicsUtils.getImageAsClassResource(this,"images/humanoid.gif");
	GraphicsUtils.loadImageCompletely(frame, gameIcon);

	frame.setIconImage(gameIcon);

	planet = new Planetscape(myGameEngine);
	planet.setVisible(true); planet.setActive(true);

	myGameEngine.setBackgroundObject(planet);

	ship = new Starship(myGameEngine);
	ship.setVisible(false); ship.setActive(true);

	myGameEngine.setPlayerObject(ship);

        Panel panel = new Panel();
        panel.setLayout(new BorderLayout(2,2));
        panel.add(myGameEngine.getDoubleBufferedContainer());

	frame.add(panel,BorderLayout.CENTER);
	frame.addWindowListener(new AppletWindowListener(this));
	frame.pack();

        myGameEngine.startGameAnimation();
	frame.setLocation(50,50);
	frame.setVisible(true);
	myGameEngine.getDoubleBufferedContainer().requestFocus();
}
/**
 * Undoes createFrame(): the button is re-enabled, the frame is hidden and disposed, and the engine
 * animation is stopped. It is reached both when the session ends and when the window is closed.
 */
protected void closeFrame() {
    bt_start.setEnabled(true);
    frame.setVisible(false);
    frame.dispose();
    myGameEngine.stopGameAnimation();
    pbar.setMessage("Game has stopped.");
    repaint();
}

public static final String CORE_MESSAGE = 
"Please note this stack trace. If you see a `SecurityException'\n" +
"here then your browser is being __restrictive__\n" +
"------------------------------";

/**
 * This is a bit of a crude fudge in order to get the Humanoid Application
 * Frame to relinquish control back to the applet.
 * The "game" shell will issue a "session_finished" property event change
 * when the game is over. This will initiate closing the game frame,
 * and re-enable the <i>bt_start</i> button so the user can re-start the game.
 */
public class GamePropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
        // Any other property change from the engine is ignored.
        if (evt.getPropertyName().equals(GameEngine.SESSION_FINISHED_PROPERTY)) {
            closeFrame();
            System.out.println("Good Bye Humanoid (APPLET) Player!");
        }
    }
}
/**
 * Closing the game frame returns control to the applet through closeFrame() instead of ending the
 * process.
 */
public static class AppletWindowListener extends WindowAdapter {
    protected HumanoidApplet humanoid;
    public AppletWindowListener(HumanoidApplet humanoid) {
        this.humanoid = humanoid;
    }
    public void windowClosing(WindowEvent e) { 
        humanoid.closeFrame();
    }
}
}
