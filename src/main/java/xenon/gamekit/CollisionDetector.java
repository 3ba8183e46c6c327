package xenon.gamekit;

/**
 * A class that detects collisions between game objects and
 * notifies CollisionListeners who are interested in object relationships.
 * <P>
 * This prototype interface simply defines a single method,
 * detectCollisions(), which must be implemented by the implementing class.
 * How an implementation works is subjective and would involve some kind of
 * architecture and algorithm, whether it is brute force or otherwise.
 * That is, this interface only puts a "method signiture" on the open market.
 * <P>
 * 
 * @see CollisionListener
 */
public interface CollisionDetector {
 /**
  * Checks and fires CollisionEvents to CollisionListeners.
  * This method would utilize some type of algorithm to check for collisions.
  * Examples of types of collisions, between 2 objects, could be a direct hit,
  * range check or custom defined bounds check.
  *
  * @param engine the game engine to check collisions on.
  */
	public void detectCollisions(GameEngine engine);

} //interface CollisionDetector

/* eof */
