package xenon.gamekit;

/**
 * The abstract class for game objects that are enemies.
 */
public abstract class EnemyObject extends WorldObject {
 /**
  * shared counter of enemy object instances.
  */
	private static ObjectCounter enemyCounter = new ObjectCounter();


 /**
  * construct an enemy object.
  * @param gameEngine the engine that this object will reside in.
  */
	public EnemyObject(GameEngine gameEngine) {
		super(gameEngine);
		// The count is static, so it is shared by all engines and all enemy subclasses. Every
		// construction adds one.
		enemyCounter.increment();
	}

 /**
  * Returns the number of the instances of these
  * types of game objects.
  * This utilizes a counter class, that constructors of subclasses
  * call increment() on, and destroy() for the subclass calls
  * decrement() when the object is flagged for destruction.
  */
	public static int getInstanceCount() { return enemyCounter.getCount(); }

 /**
  * destroys this object and decrements the enemy instance count.
  */
	public void destroy() {
		// Decrements before the base destroy runs, so the count is constructed enemies minus
		// destroy calls.
		enemyCounter.decrement();
		super.destroy();
	} //destroy()

} //EnemyObject

/* eof */
