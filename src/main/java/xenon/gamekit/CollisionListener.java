package xenon.gamekit;

/**
 * A listener interface that reacts to collisions between two objects.
 * <P>
 * This prototype interface simply defines a single abstract method,
 * collisionDetected(), which has two WorldObject parameters.
 */
public interface CollisionListener {
 /**
  * Invoked when a collision between object1 and object2 has occurred.
  * This method would typically take the two remote/passed objects and
  * downcast them accordingly to their actual type (i.e. for example, an instanceof check would do).
  *
  * @param o1 game object that collided with o2
  * @param o2 game object that collide with o1
  */
	public void collisionDetected(WorldObject o1, WorldObject o2);

} //interface xenon.gamekit.CollisionListener

/* eof */
