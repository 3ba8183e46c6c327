/*
 * Turns collisions between pairs of game object classes into game effects: registerAllCollisions
 * registers one listener per class pair with the shared CollisionMapDispatcher, and each listener
 * forwards to a static handler here. Handlers spawn explosions, flyers and replacement objects
 * through the engine, add to the score, play sounds and destroy the colliding objects. Lander,
 * Human and Starship share state through capture links: a lander and its human point at each
 * other, and a rescued human's imprisoner is the ship carrying it. A human goes from free to
 * captured by a lander, to falling when that lander is shot, to rescued when the ship touches it.
 */
package xenon.humanoid;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import xenon.gamekit.CollisionListener;
import xenon.gamekit.CollisionMapDispatcher;
import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;
import xenon.soundkit.PPMCAudioPlayer;

public class CollisionHandler {
    /**
     * One shared no-op listener, registered for pairs the dispatcher should know about but that
     * cause no effect.
     */
    public static final EmptyListener EMPTY_LISTENER = new EmptyListener();

    /**
     * Handles the player's ship hitting any enemy object, bomblets included. The ship is destroyed
     * at once, but player death is only signalled when the blue explosion reports its own
     * destruction, so the death is flagged after the debris animation ends rather than on contact.
     */
    public static void starshipAndAlien(WorldObject starship, WorldObject alien) {
        GameEngine engine = starship.getGameEngine();
        OvalExplosion explosion = new OvalExplosion(engine, null, starship.getWorldXpos(), starship.getWorldYpos(), Color.blue);
        // Debris gets half the ship's velocity and the ship keeps a third, so a ship moving at 12
        // leaves an explosion drifting at 6 and itself at 4.
        explosion.setXVelocity(starship.getXVelocity() / 2);
        explosion.setYVelocity(starship.getYVelocity() / 2);
        starship.setXVelocity(starship.getXVelocity() / 3);
        starship.setYVelocity(starship.getYVelocity() / 3);
        engine.addWorldObject(explosion);
        starship.destroy();
        alien.destroy();
        // Level completion is cleared now and again in the listener, so it is false when the
        // explosion ends even if it was set while the explosion played.
        engine.setLevelCompleted(false);
        explosion.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
                    WorldObject sprite = (WorldObject) evt.getSource();
                    GameEngine eng = sprite.getGameEngine();
                    eng.setPlayerDied(true);
                    eng.setLevelCompleted(false);
                    // Assumes the engine's player object is a Starship; any humans it carries are
                    // dropped when the death is signalled.
                    Starship ship = (Starship) eng.getPlayerObject();
                    ship.dropAllRescuedHumans(false);
                }
            }
        });
    }

    /**
     * If the lander was carrying a human, its points are added twice: once on release and once
     * after destruction. The human goes back to falling, the only state in which starshipAndHuman
     * lets the ship pick it up.
     */
    public static void laserblastAndLander(WorldObject laserblast, WorldObject lander) {

        // The explosion has no surrogate, so nothing enters the world when it ends.
        GameEngine engine = laserblast.getGameEngine();
        Explosion explosion = new Explosion(engine, null, lander.getWorldXpos(), lander.getWorldYpos(), Color.yellow);
        engine.addWorldObject(explosion);

        // don't forget the human this case ...
        Lander typedLander = (Lander) lander;
        Human typedHuman = typedLander.getCapturedHuman();
        // Both sides of the capture link are cleared and the lander is returned to hunting before
        // it is destroyed, so the freed human holds no reference to the dead lander.
        if (typedHuman != null) {
            engine.incrementScore(typedLander.getPointsScored());
            typedHuman.setState(Human.STATE_FALLING);
            typedHuman.setImprisoner(null);
            typedLander.setCapturedHuman(null);
            typedLander.setState(Lander.STATE_HUNTING);
        }

        laserblast.destroy();
        lander.destroy();
        engine.incrementScore(typedLander.getPointsScored());

    }

    /**
     * Rescued humans are the ones the ship carries. A blast passes through them, and neither
     * the blast nor the human is destroyed.
     */
    public static void laserblastAndHuman(WorldObject laserblast, WorldObject human) {

        GameEngine engine = laserblast.getGameEngine();
        // Objects that are not Human instances are ignored; a hit human changes no score, only the
        // blast and the human are destroyed.
        if (human instanceof Human) {
            Human humanToHit = (Human) human;
            if (humanToHit.getState() != Human.STATE_RESCUED) {
                Explosion explosion = new Explosion(engine, null, human.getWorldXpos(), human.getWorldYpos(), Color.white);
                engine.addWorldObject(explosion);

                //sound effect
                PPMCAudioPlayer mcap = engine.getMCAudioPlayer();
                mcap.play(10, humanToHit.getOuchSound().getSoundData());
                laserblast.destroy();
                humanToHit.destroy();
            }
        }
    }

    public static void laserblastAndBaiter(WorldObject laserblast, WorldObject baiter) {

        // The cast requires a HumanoidGameEngine, whose world size, level and baiter bomblet
        // probability configure the replacement baiter.
        HumanoidGameEngine engine = (HumanoidGameEngine) laserblast.getGameEngine();
        Explosion explosion = new Explosion(engine, null, baiter.getWorldXpos(), baiter.getWorldYpos(), Color.yellow);
        engine.addWorldObject(explosion);
        engine.incrementScore(baiter.getPointsScored());

        // it won't stay dead for long ...
        int world_xpos = (int) (Math.random() * engine.world_width);
        int world_ypos = (int) (Math.random() * engine.world_height);

        // The flyer starts at the dead baiter's position and horizontal speed, with no vertical
        // speed, and carries the baiter's point value.
        BonusFlyer flyer = new BonusFlyer(engine, baiter.getWorldXpos(), baiter.getWorldYpos(), baiter.getXVelocity(), 0, baiter.getPointsScored());
        engine.addWorldObject(flyer);

        Baiter newBaiter = new Baiter(engine, world_xpos, world_ypos, 14, 1);
        // MAGIC NUMBER - ramps up the baiter difficulty in later levels ...
        // Response indicates reflex and/or accuracy ...
        newBaiter.setResponse(engine.level > 10 ? 0 : 1);
        newBaiter.setBombletProbability(engine.bombletProbabilityBaiters);
        // The implosion waits 32 to 63 updates, for example 32 plus 17 when the random factor is
        // about 0.55.
        int delay = 32 + (int) (Math.random() * 32.0);
        // The new baiter is passed to the implosion and is not added to the engine here.
        Implosion implosion = new Implosion(engine, newBaiter, world_xpos, world_ypos, Color.yellow, delay);
        laserblast.destroy();
        baiter.destroy();
        engine.addWorldObject(implosion);
    }

    /**
     * The pod releases NUMBER_OF_SWARMERS_PER_POD swarmers at its own position before it explodes.
     */
    public static void laserblastAndPod(WorldObject laserblast, WorldObject pod) {

        HumanoidGameEngine engine = (HumanoidGameEngine) laserblast.getGameEngine();
        engine.generateSwarmers(HumanoidGameEngine.NUMBER_OF_SWARMERS_PER_POD, pod.getWorldXpos(), pod.getWorldYpos());
        Explosion explosion = new Explosion(engine, null, pod.getWorldXpos(), pod.getWorldYpos(), Color.yellow);
        engine.addWorldObject(explosion);
        engine.incrementScore(pod.getPointsScored());
        laserblast.destroy();
        pod.destroy();
    }

    public static void laserblastAndAlien(WorldObject laserblast, WorldObject alien) {

        HumanoidGameEngine engine = (HumanoidGameEngine) laserblast.getGameEngine();
        // Debris takes the colour the alien shows on radar.
        Explosion explosion = new Explosion(engine, null, alien.getWorldXpos(), alien.getWorldYpos(), alien.getRadarColor());
        engine.addWorldObject(explosion);
        engine.incrementScore(alien.getPointsScored());
        // Only Bomber and Swarmer have death sounds here; those are the two classes
        // registerAllCollisions routes to this handler.
        if (alien instanceof Bomber) {
            Bomber bomber = (Bomber) alien;
            PPMCAudioPlayer mcap = engine.getMCAudioPlayer();
            mcap.play(3, bomber.getDiedSound().getSoundData());
        }
        if (alien instanceof Swarmer) {
            Swarmer swarmer = (Swarmer) alien;
            PPMCAudioPlayer mcap = engine.getMCAudioPlayer();
            mcap.play(3, swarmer.getDiedSound().getSoundData());
        }
        alien.destroy();
        laserblast.destroy();
    }

    /**
     * Capture needs a lander that is no mutant and holds no human, and a free human. Both then
     * become captured and hold references to each other. A human already held is never taken twice.
     */
    public static void landerAndHuman(WorldObject lander, WorldObject human) {

        Lander typedLander = (Lander) lander;
        Human typedHuman = (Human) human;
        if ((typedLander.getState() != Lander.STATE_MUTANT) && (typedLander.getCapturedHuman() == null) && (typedHuman.getState() == Human.STATE_FREE)) {
            typedLander.setState(Lander.STATE_CAPTURED);
            typedHuman.setState(Human.STATE_CAPTURED);
            typedLander.setCapturedHuman(typedHuman);
            typedHuman.setImprisoner(typedLander);
        }
    }

    /**
     * Only a falling human counts. After pickup the human is rescued, so repeated contact frames add
     * no more points.
     */
    public static void starshipAndHuman(WorldObject starship, WorldObject human) {

        HumanoidGameEngine engine = (HumanoidGameEngine) starship.getGameEngine();
        Starship typedStarship = (Starship) starship;
        Human typedHuman = (Human) human;

        // only pickup humans in freefall, not if they've been captured!
        if (typedHuman.getState() == Human.STATE_FALLING) {

            typedHuman.setState(Human.STATE_RESCUED);
            // The ship becomes the imprisoner, the same field a capturing lander fills, so the
            // human points at whoever holds it.
            typedHuman.setImprisoner(typedStarship);
            typedStarship.addHuman(typedHuman);
            // The same 500 is given to the bonus flyer below as its point value.
            engine.incrementScore(500);
            typedHuman.setVisible(true);
            PPMCAudioPlayer audioPlayer = engine.getMCAudioPlayer();
            audioPlayer.play(5, engine.soundHuman.getSoundData());

            BonusFlyer flyer = new BonusFlyer(engine, human.getWorldXpos(), human.getWorldYpos(), human.getXVelocity(), 0, 500);
            engine.addWorldObject(flyer);
        }
    }

    /**
     * Each handler casts obj1 and obj2 to the first and second class of the pair it is registered
     * for, so the dispatcher must pass objects in that order; swapping the classes in a call
     * breaks the casts.
     */
    public static void registerAllCollisions() {
        CollisionMapDispatcher dispatcher = CollisionMapDispatcher.getInstance();

        dispatcher.addCollisionListener(
                LaserBlast.class,
                Lander.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndLander(obj1, obj2);
                    }

                }
        );

        // Ship contact with Lander, Bomblet, Baiter, Bomber, Pod and Swarmer all goes to
        // starshipAndAlien, which destroys both objects.
        dispatcher.addCollisionListener(
                Starship.class,
                Lander.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }

                }
        );

        dispatcher.addCollisionListener(
                Starship.class,
                Bomblet.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                LaserBlast.class,
                Human.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndHuman(obj1, obj2);
                    }
                }
        );

        // Capture is attempted on every contact frame; the state checks in landerAndHuman make
        // repeated calls harmless.
        dispatcher.addCollisionListener(
                Lander.class,
                Human.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        landerAndHuman(obj1, obj2);
                    }
                }
        );
        dispatcher.addCollisionListener(
                Starship.class,
                Human.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndHuman(obj1, obj2);
                    }
                }
        );
        // Baiter and Pod hits get their own handlers because they spawn new objects, while Bomber
        // and Swarmer share laserblastAndAlien.
        dispatcher.addCollisionListener(
                LaserBlast.class,
                Baiter.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndBaiter(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                LaserBlast.class,
                Bomber.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndAlien(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                LaserBlast.class,
                Pod.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndPod(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                LaserBlast.class,
                Swarmer.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        laserblastAndAlien(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                Starship.class,
                Baiter.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }
                }
        );


        dispatcher.addCollisionListener(
                Starship.class,
                Bomber.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                Starship.class,
                Pod.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }
                }
        );

        dispatcher.addCollisionListener(
                Starship.class,
                Swarmer.class,
                new CollisionListener() {
                    public void collisionDetected(WorldObject obj1, WorldObject obj2) {
                        starshipAndAlien(obj1, obj2);
                    }
                }
        );


        // These two collisions are registered with a listener that ignores them
        dispatcher.addCollisionListener(
                Lander.class,
                Lander.class,
                EMPTY_LISTENER
        );
        dispatcher.addCollisionListener(
                Lander.class,
                Bomblet.class,
                EMPTY_LISTENER
        );
    }


    /**
     * Ignores every collision it receives.
     */
    public static class EmptyListener implements CollisionListener {
        public void collisionDetected(WorldObject obj1, WorldObject obj2) {
        }
    }


}
