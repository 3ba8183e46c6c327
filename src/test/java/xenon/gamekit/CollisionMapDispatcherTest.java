/*
 * Registers an anonymous CollisionAdapter subclass for Rock then Paper, fires a collision in the
 * opposite order, and expects the listener to get the objects in its registered order.
 */
package xenon.gamekit;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollisionMapDispatcherTest {
    static class Rock extends WorldObject { Rock(GameEngine e) { super(e); } }
    static class Paper extends WorldObject { Paper(GameEngine e) { super(e); } }

    @Test
    public void adapterSubclassHearsCollisionsInItsOrder() {
        // An empty anonymous engine, just enough to build the world objects.
        GameEngine engine = new GameEngine() { };
        final WorldObject[] heard = new WorldObject[2];
        CollisionMapDispatcher dispatcher = CollisionMapDispatcher.getInstance();
        dispatcher.addCollisionListener(Rock.class, Paper.class, new CollisionAdapter() {
            public void collisionDetected(WorldObject object1, WorldObject object2) {
                heard[0] = object1;
                heard[1] = object2;
            }
        });
        Rock rock = new Rock(engine);
        Paper paper = new Paper(engine);
        // Paper first, the reverse of the registered pair.
        dispatcher.fireCollisionEvent(paper, rock);
        assertSame(rock, heard[0]);
        assertSame(paper, heard[1]);
    }
}
