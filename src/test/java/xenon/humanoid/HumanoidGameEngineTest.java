package xenon.humanoid;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import org.junit.Before;
import org.junit.Test;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;

/**
 * The game's engine, with its background and player joined to it as Humanoid joins them.
 */
public class HumanoidGameEngineTest {
    private HumanoidGameEngine engine;
    private Starship ship;

    @Before
    public void buildEngine() {
        Human.removeAllInstances();
        engine = new HumanoidGameEngine(600,320,0,0,48, Planetscape.WORLD_HEIGHT/2,
                                        Planetscape.WORLD_WIDTH,Planetscape.WORLD_HEIGHT);
        engine.setRunningInApplet(true);
        Planetscape planet = new Planetscape(engine);
        planet.setVisible(true); planet.setActive(true);
        engine.setBackgroundObject(planet);
        ship = new Starship(engine);
        ship.setVisible(false); ship.setActive(true);
        engine.setPlayerObject(ship);
    }

    private int count(Class type) {
        int n = 0;
        for (Enumeration e = engine.spriteList.elements(); e.hasMoreElements(); ) {
            if (type.isInstance(e.nextElement())) n++;
        }
        return n;
    }

    @Test(timeout = 60000)
    public void gameStartsAndPaintsItsPrologue() throws Exception {
        Humanoid humanoid = new Humanoid();
        HumanoidGameEngine game = humanoid.myGameEngine;
        game.setRunningInApplet(true);
        while (game.getGameState() != GameEngine.GAME_STATE_PROLOGUE) Thread.sleep(50);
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
        game.exit_key_pressed = true;
        game.getGameThread().join(5000);
        assertTrue(game.isSessionDone());
        humanoid.frame.dispose();
    }

    @Test(timeout = 120000)
    public void levelStartPlacesPodsAndBombersOutsideTheKeepOutBand() {
        // A pod or bomber x that wraps into the band used to hang the level start.
        for (int run = 0; run < 40; run++) {
            for (int level = 2; level <= 9; level++) {
                engine.level = level;
                engine.enteringNewLevel = true;
                engine.startLevel();
                assertTrue(count(Pod.class) > 0 && count(Bomber.class) > 0);
                for (Enumeration e = engine.spriteList.elements(); e.hasMoreElements(); ) {
                    WorldObject sprite = (WorldObject) e.nextElement();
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
        Lander.setInstanceCount(0);
        engine.generateLanders(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE);
        assertEquals(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE, Lander.getInstanceCount());
        assertEquals(HumanoidGameEngine.DEFAULT_NUMBER_OF_LANDERS_PER_WAVE, count(Implosion.class));
    }

    @Test
    public void shipIsUpdatedOnceAFrameAfterHyperspace() {
        ship.setVisible(true);
        ship.jumpHyperspace();
        assertNull(engine.getPlayerObject());
        for (int frame = 0; frame < 100 && engine.getPlayerObject() == null; frame++) {
            engine.update();
            engine.frameClock++;
        }
        assertSame(ship, engine.getPlayerObject());
        assertTrue(ship.isActive() && ship.isVisible());
        ship.fire_delay_counter = 3;
        engine.update();
        assertEquals(2, ship.fire_delay_counter);
    }

    @Test
    public void smartBombAndLevelEndWithoutAPlayerObject() {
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
        OvalExplosion oval = new OvalExplosion(engine, null, 0, 0, Color.blue, 2);
        PlanetExplosion planet = new PlanetExplosion(engine, null, 0, 0, 2);
        for (int frame = 0; frame < 2; frame++) { oval.update(); planet.update(); }
        assertFalse(oval.imploded || planet.exploded);
        oval.update(); planet.update();
        assertTrue(oval.imploded && planet.exploded);
    }
}
