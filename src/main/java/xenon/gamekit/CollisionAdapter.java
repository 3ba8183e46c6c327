package xenon.gamekit;

/**
 * An abstract adapter class for receiving collision events.
 * Listeners are created by extending this class and
 * implementing collisionDetected().
 *
 */
public abstract class CollisionAdapter implements CollisionListener {
 /**
  * Invoked when a collision occurs between object1 and object2.
  * @param object1 game object that made contact with object2
  * @param object2 game object object that made contact with object1
  */
	public abstract void collisionDetected(WorldObject object1, WorldObject object2); 
} //CollisionAdapter

/* eof */
