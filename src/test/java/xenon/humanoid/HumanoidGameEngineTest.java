/*
 * Tests the Humanoid game engine mostly without its game loop: before each test, buildEngine
 * clears Human's static instances and wires a Planetscape background and a Starship player into a
 * fresh engine. The helpers let a test step the game by hand: key sends a KeyEvent straight to the
 * game area's listeners, frame runs one update, render and collide step and advances the clock,
 * and stillLander adds a lander with no vertical velocity and no chance of dropping bomblets. Only
 * gameStartsAndPaintsItsPrologue runs the real game thread, while the bonus-level and game-over
 * tests put a blocking call or the player's answer on a second thread.
 */
package xenon.humanoid;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import xenon.gamekit.CollisionMapDispatcher;
import xenon.gamekit.GameEngine;
import xenon.gamekit.HighScore;
import xenon.gamekit.WorldObject;

/**
 * The game's engine, with its background and player joined to it as Humanoid joins them.
 */
public class HumanoidGameEngineTest {
    private HumanoidGameEngine engine;
    /**
     * The player ship, kept so tests can move it, show it or read its counters directly.
     */
    private Starship ship;

    @Before
    public void buildEngine() {
        // Human counts and lists its instances statically, so humans left by an earlier test would
        // change getInstanceCount and the planet-explosion check.
        Human.removeAllInstances();
        engine = new HumanoidGameEngine(600,320,0,0,48, Planetscape.WORLD_HEIGHT/2,
                                        Planetscape.WORLD_WIDTH,Planetscape.WORLD_HEIGHT);
        engine.setRunningInApplet(true);
        Planetscape planet = new Planetscape(engine);
        planet.setVisible(true); planet.setActive(true);
        engine.setBackgroundObject(planet);
        ship = new Starship(engine);
        // The ship starts hidden but active; tests that fly it call setVisible(true) first.
        ship.setVisible(false); ship.setActive(true);
        engine.setPlayerObject(ship);
    }

    /**
     * Counts by isInstance, so subclasses of the given class are counted too.
     */
    private int count(Class type) {
        int n = 0;
        for (Enumeration e = engine.spriteList.elements(); e.hasMoreElements(); ) {
            if (type.isInstance(e.nextElement())) n++;
        }
        return n;
    }

    /** Hands a key to the engine's key listener, as the game area does. */
    private void key(int id, int keycode, int modifiers) {
        // The listeners are called directly on the calling thread, so the key takes effect before
        // key returns; any id other than KEY_PRESSED is delivered as a release.
        Component area = engine.getDoubleBufferedContainer();
        KeyEvent ke = new KeyEvent(area, id, 0L, modifiers, keycode, KeyEvent.CHAR_UNDEFINED);
        KeyListener[] listeners = area.getKeyListeners();
        for (int q = 0; q < listeners.length; q++) {
            if (id == KeyEvent.KEY_PRESSED) listeners[q].keyPressed(ke);
            else listeners[q].keyReleased(ke);
        }
    }

    /** One episode frame: move, paint (which places everything on screen), then collide. */
    private void frame(Graphics g) {
        engine.update();
        engine.renderImage(g);
        engine.getCollisionDetector().detectCollisions(engine);
        // No game thread runs here, so the frame clock must be advanced by hand.
        engine.frameClock++;
    }

    private Lander stillLander(int wx, int wy) {
        Lander lander = new Lander(engine, 0, wx, wy, 0, 0);
        // Zero vertical velocity and zero bomblet probability keep the lander at its height and
        // harmless, so the frames a hit needs stay predictable.
        lander.setYVelocity(0);
        lander.setBombletProbability(0);
        engine.addWorldObject(lander);
        return lander;
    }

    @Test(timeout = 60000)
    public void gameStartsAndPaintsItsPrologue() throws Exception {
        // Humanoid starts its own game thread, so the test can only poll until that thread reaches
        // the prologue.
        Humanoid humanoid = new Humanoid();
        HumanoidGameEngine game = humanoid.myGameEngine;
        game.setRunningInApplet(true);
        while (game.getGameState() != GameEngine.GAME_STATE_PROLOGUE) Thread.sleep(50);
        // Rows from 102 down are searched for exact yellow, from the controls page text, and exact
        // red, from the planet ground.
        BufferedImage image = new BufferedImage(600, 424, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        game.renderImage(g);
        boolean yellowText = false, redGround = false;
        for (int y = 102; y < 424; y++) {
            for (int x = 0; x < 600; x++) {
                yellowText |= image.getRGB(x, y) == Color.yellow.getRGB();
                redGround |= image.getRGB(x, y) == Color.red.getRGB();
            }
        }
        assertTrue("keyboard controls page", yellowText);
        assertTrue("planet surface", redGround);
        // join waits at most five seconds for the game thread before the session is checked, and
        // the frame Humanoid opened is disposed so it does not outlive the test.
        game.exit_key_pressed = true;
        game.getGameThread().join(5000);
        assertTrue(game.isSessionDone());
        humanoid.frame.dispose();
    }

    @Test(timeout = 120000)
    public void levelStartPlacesPodsAndBombersOutsideTheKeepOutBand() {
        // A pod or bomber x that wraps into the band used to hang the level start.
        for (int run = 0; run < 40; run++) {
            // Each level from 2 to 9 is started 40 times, with sprites and humans cleared after
            // each start so nothing carries into the next.
            for (int level = 2; level <= 9; level++) {
                engine.level = level;
                engine.enteringNewLevel = true;
                engine.startLevel();
                assertTrue(count(Pod.class) > 0 && count(Bomber.class) > 0);
                for (Enumeration e = engine.spriteList.elements(); e.hasMoreElements(); ) {
                    WorldObject sprite = (WorldObject) e.nextElement();
                    // Pods must sit at x 200 or more and bombers at 215 or more.
                    if (sprite instanceof Pod) assertTrue(sprite.wx >= 200);
                    if (sprite instanceof Bomber) assertTrue(sprite.wx >= 215);
                }
                engine.spriteList.removeAllElements();
                Human.removeAllInstances();
            }
        }
    }

    @Test
    public void waveHoldsTheAskedNumberOfLanders() {
        // The Lander count is static, so it is zeroed first; the wave must add exactly one
        // Implosion sprite per lander.
        Lander.setInstanceCount(0);
        engine.generateLanders(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE);
        assertEquals(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE, Lander.getInstanceCount());
        assertEquals(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE, count(Implosion.class));
    }

    @Test
    public void shipIsUpdatedOnceAFrameAfterHyperspace() {
        ship.setVisible(true);
        // The jump takes the ship off the engine as player object; up to 100 stepped frames are
        // allowed for it to come back active and visible.
        ship.jumpHyperspace();
        assertNull(engine.getPlayerObject());
        for (int frame = 0; frame < 100 && engine.getPlayerObject() == null; frame++) {
            engine.update();
            engine.frameClock++;
        }
        assertSame(ship, engine.getPlayerObject());
        assertTrue(ship.isActive() && ship.isVisible());
        // From 3 the fire delay must read 2 after one update, so the returned ship is counted down
        // exactly once per update.
        ship.fire_delay_counter = 3;
        engine.update();
        assertEquals(2, ship.fire_delay_counter);
    }

    @Test
    public void smartBombAndLevelEndWithoutAPlayerObject() {
        // With no player object the smart-bomb key must leave all three bombs unused, and endLevel
        // must still empty the sprite list.
        engine.setPlayerObject(null);
        engine.numberOfSmartBombs = 3;
        engine.smartbomb_key_pressed = true;
        engine.updatePostHook();
        assertEquals(3, engine.numberOfSmartBombs);
        engine.endLevel();
        assertEquals(0, engine.spriteList.size());
    }

    @Test
    public void planetExplodesOnceWhenTheHumansAreGone() {
        // buildEngine leaves no humans, so the first post hook must add one PlanetExplosion; after
        // endLevel and a fresh level 2 start the hook must not add another.
        engine.updatePostHook();
        assertEquals(1, count(PlanetExplosion.class));
        engine.endLevel();
        engine.level = 2;
        engine.enteringNewLevel = true;
        engine.startLevel();
        engine.updatePostHook();
        assertEquals(0, count(PlanetExplosion.class));
    }

    @Test
    public void rescuedHumanScoresAndExplosionsWaitTheirDelay() {
        Human human = new Human(engine);
        human.setState(Human.STATE_RESCUED);
        assertEquals(500, human.getPointsScored());
        // With a delay of 2 neither effect fires on its first two updates; the third sets imploded
        // and exploded.
        OvalExplosion oval = new OvalExplosion(engine, null, 0, 0, Color.blue, 2);
        PlanetExplosion planet = new PlanetExplosion(engine, null, 0, 0, 2);
        for (int frame = 0; frame < 2; frame++) { oval.update(); planet.update(); }
        assertFalse(oval.imploded || planet.exploded);
        oval.update(); planet.update();
        assertTrue(oval.imploded && planet.exploded);
    }

    @Test(timeout = 30000)
    public void jumpBonusLevelIsChosenInThePrologueAndPaidOnce() throws Exception {
        // updatePrologue runs on its own thread so keys can be sent while it blocks; Ctrl+L must
        // set a nonzero bonus level index, and Space then ends the prologue so join returns.
        Thread prologue = new Thread() { public void run() { engine.updatePrologue(); } };
        prologue.start();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK);
        while (engine.bonusLevelIndex == 0) Thread.sleep(10);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, 0);
        prologue.join();
        // The chosen bonus puts play on level 3, whose completion pays 15000 the first time and
        // nothing on a second call.
        engine.startGame();
        assertEquals(3, engine.getLevel());
        engine.updateLevelCompletedHook(3);
        assertEquals(15000, engine.getScore());
        engine.updateLevelCompletedHook(3);
        assertEquals(15000, engine.getScore());
    }

    @Test
    public void shipClimbsAndItsLaserDestroysALanderInItsPath() {
        // In the episode state A climbs and Enter fires; within 12 frames the laser must reach the
        // lander at height 140, leaving the ship above it and the score at 150 for the one lander.
        engine.setGameState(GameEngine.GAME_STATE_EPISODE);
        ship.setVisible(true);
        Lander lander = stillLander(200, 140);
        Graphics g = new BufferedImage(600, 424, BufferedImage.TYPE_INT_RGB).getGraphics();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 0);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, 0);
        for (int n = 0; n < 12 && !lander.isDestroyed(); n++) frame(g);
        assertTrue(lander.isDestroyed());
        assertTrue(ship.wy > 140);
        assertEquals(150, engine.getScore());
    }

    @Test
    public void humanDroppedByAShotLanderIsCaughtAndSetDown() {
        engine.setGameState(GameEngine.GAME_STATE_EPISODE);
        ship.setVisible(true);
        // The human at x 300 is grabbed by a lander at height 120 through a directly fired
        // collision event, with no overlap needed.
        Human human = new Human(engine, Human.STATE_FREE, 300);
        engine.addWorldObject(human);
        Lander lander = stillLander(300, 120);
        CollisionMapDispatcher dispatcher = CollisionMapDispatcher.getInstance();
        dispatcher.fireCollisionEvent(lander, human);
        Graphics g = new BufferedImage(600, 424, BufferedImage.TYPE_INT_RGB).getGraphics();
        frame(g);                                   // the lander lifts the human
        // The blast destroys the carrying lander, and the human must start falling.
        dispatcher.fireCollisionEvent(new LaserBlast(engine, 280, 120, 4, 0), lander);
        assertEquals(Human.STATE_FALLING, human.getState());
        int score = engine.getScore();
        // At x 290, height 70, below the falling human, the ship has 40 frames to catch it for 500
        // points.
        ship.wx = 290;
        ship.wy = 70;
        for (int n = 0; n < 40 && human.getState() == Human.STATE_FALLING; n++) frame(g);
        assertEquals(Human.STATE_RESCUED, human.getState());
        assertEquals(score + 500, engine.getScore());
        // Z sets the human down: within 20 frames it must be free at Human.OPTIMAL_HEIGHT, for
        // 1000 over the score read before the catch.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, 0);
        for (int n = 0; n < 20 && human.getState() == Human.STATE_RESCUED; n++) frame(g);
        assertEquals(Human.STATE_FREE, human.getState());
        assertEquals(Human.OPTIMAL_HEIGHT, human.wy);
        assertEquals(score + 1000, engine.getScore());
    }

    @Test
    public void landerHoldingAHumanLeavesASecondOneFree() {
        Human first = new Human(engine, Human.STATE_FREE, 300);
        Human second = new Human(engine, Human.STATE_FREE, 300);
        Lander lander = stillLander(300, 120);
        CollisionMapDispatcher dispatcher = CollisionMapDispatcher.getInstance();
        // A lander already carrying one human must leave a second free, and shooting it must drop
        // only the first.
        dispatcher.fireCollisionEvent(lander, first);
        dispatcher.fireCollisionEvent(lander, second);
        assertEquals(Human.STATE_FREE, second.getState());
        dispatcher.fireCollisionEvent(new LaserBlast(engine, 280, 120, 4, 0), lander);
        assertEquals(Human.STATE_FALLING, first.getState());
    }

    @Test
    public void lastAlienDestroyedCompletesTheLevelAndPaysTheRescueBonus() {
        engine.startGame();
        engine.level = 6;
        engine.startLevel();
        Vector aliens = new Vector();
        for (Enumeration e = engine.spriteList.elements(); e.hasMoreElements(); ) {
            WorldObject sprite = (WorldObject) e.nextElement();
            // Aliens still hidden in an Implosion are reached through its surrogate, so the list
            // matches the alien counter.
            if (sprite instanceof Implosion) sprite = ((Implosion) sprite).getSurrogate();
            if (sprite instanceof Lander || sprite instanceof Bomber || sprite instanceof Pod) aliens.add(sprite);
        }
        assertEquals(engine.getAlienCounter().getCount(), aliens.size());
        for (int j = 0; j < aliens.size(); j++) {
            // The level must stay incomplete until the last alien is destroyed.
            assertFalse(engine.isLevelCompleted());
            ((WorldObject) aliens.get(j)).destroy();
        }
        assertTrue(engine.isLevelCompleted());
        while (Human.getInstanceCount() > 2) ((Human) Human.getHumanList().get(0)).destroy();
        // The loop above ends because destroy lowers Human's instance count; with two humans left,
        // completing level 6 pays 500 each and the next level is 7.
        engine.updateLevelCompletedHook(6);
        assertEquals(2 * 500, engine.getScore());
        assertEquals(7, engine.getNextLevel());
    }

    @Test
    public void pauseKeyTogglesOnlyDuringPlay() {
        // P acts on release; in the prologue it must leave the pause off, while in the episode
        // each release toggles it.
        engine.setGameState(GameEngine.GAME_STATE_PROLOGUE);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_P, 0);
        assertFalse(engine.isPaused());
        engine.setGameState(GameEngine.GAME_STATE_EPISODE);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_P, 0);
        assertTrue(engine.isPaused());
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_P, 0);
        assertFalse(engine.isPaused());
    }

    /**
     * Depth-first search for the first Button under the container, or null when there is none.
     */
    private static Button findButton(Container container) {
        Component[] children = container.getComponents();
        for (int j = 0; j < children.length; j++) {
            if (children[j] instanceof Button) return (Button) children[j];
            if (children[j] instanceof Container) {
                Button button = findButton((Container) children[j]);
                if (button != null) return button;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void gameOverTakesTheNameAndSavesTheHighScores() throws Exception {
        // The file sits in the directory named by the highscore.dir property and is deleted first,
        // so the load below sees only what this test writes.
        File file = new File(System.getProperty("highscore.dir"), "humanoid.scores");
        file.delete();
        engine.setRunningInApplet(false);
        engine.setScore(54321);
        // The 41-character name is padded with two spaces each side, and the stored name must be
        // its first 31 characters, padding gone.
        final String name = "A very long name of forty characters ....";
        // The helper waits for the score entry to show, types the name and calls the Ok button's
        // listeners directly, while stopGame blocks on this thread.
        Thread player = new Thread() {
            public void run() {
                try {
                    while (engine.scoreEntry == null || !engine.scoreEntry.isShowing()) Thread.sleep(20);
                } catch (InterruptedException e) { return; }
                engine.scoreEntry.setEntryName("  " + name + "  ");
                Button ok = findButton(engine.scoreEntry);
                ActionListener[] listeners = ok.getActionListeners();
                for (int q = 0; q < listeners.length; q++)
                    listeners[q].actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "Ok"));
            }
        };
        player.start();
        engine.stopGame();
        player.join();
        assertTrue(engine.scoreEntry.isFinished());
        HighScore loaded = new HighScore(10, 0);
        // load returns true when the file was read, and the top entry must hold the saved name and
        // score.
        assertTrue(loaded.load(new FileInputStream(file)));
        assertEquals(name.substring(0, 31), loaded.getItemAt(0).getPlayer());
        assertEquals(54321, loaded.getItemAt(0).getScore());
    }
}
