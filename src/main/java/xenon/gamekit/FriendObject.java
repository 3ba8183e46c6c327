package xenon.gamekit;

/**
 * The abstract class for game objects that are friends.
 * This class is abstract, so clients wishing to instantiate
 * friends may not use this class.
 */
public abstract class FriendObject extends WorldObject {

 /**
  * construct a friend object.
  * @param gameEngine the engine that this object will reside in.
  */
	public FriendObject(GameEngine gameEngine) {
		// Unlike EnemyObject, no instance count is kept. Only the engine is passed to WorldObject.
		super(gameEngine);
	}

} //FriendObject

/* eof */
