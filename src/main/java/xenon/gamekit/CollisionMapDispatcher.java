package xenon.gamekit;

import java.util.Hashtable;

/**
 * A Class that associates a collision listener with
 * a class value pair. The CollisionListener will be
 * called whenever the parameter1 class and parameter2
 * are considered to be in collision.
 *
 * Therefore one must first call addCollisionListener() to
 * associate a CollisionListener, with the object1 and object2
 * parameters of CollisionListener.collisionDetected() method.
 *
 * The CollisionDetector can then fire collision events by calling fireCollisionEvent().
 * This would check to see if the two collided objects are in the map's
 * registry.
 */
public final class CollisionMapDispatcher {
 /**
  * Used as an internal seperator when a class pairing is registered.
  */
	private static final String SEPARATOR = "<+>";

	/**
	 * Key is "class1<+>class2", value is a CollisionTuple. Hashtable synchronizes each put and
	 * get.
	 */
	private Hashtable map;

	/**
	 * Created when the class loads and never reassigned in this class, so getInstance always
	 * returns this one object.
	 */
	private static CollisionMapDispatcher dispatcher = new CollisionMapDispatcher();

 /**
  * constructs a new CollisionMapDispatcher.
  */
	private CollisionMapDispatcher() {
		map = new Hashtable();
	} //CollisionMapDispatcher()

 /**
  * gets the singleton instance of this collision map dispatcher.
  * @return the singleton instance of this collision map dispatcher.
  */
	public static CollisionMapDispatcher getInstance() {
		if (dispatcher==null) {
			dispatcher = new CollisionMapDispatcher();
		}
		return dispatcher;
	} //getInstance()

 /**
  * adds a CollisionListener for the specified object classes.
  * @param objectClass1 object class 1 of collision party
  * @param objectClass2 object class 2 of collision party
  * @param listener collision listener to fire collision events to.
  */
	public void addCollisionListener(Class objectClass1, Class objectClass2, CollisionListener listener) {
		// Keyed by the exact class name. An object of a subclass of a registered class finds no
		// entry, and a null class throws.
		String c1 = objectClass1.getName();
		String c2 = objectClass2.getName();

		CollisionTuple tuple = new CollisionTuple(c1,c2,listener);
		// Registering the same ordered pair again replaces the earlier listener. (B, A) is a
		// separate entry from (A, B).
		map.put(new StringBuffer(c1).append(SEPARATOR).append(c2).toString(),tuple);
	} //addCollisionListener()

 /**
  * fires an event to the collision listener associated with the classes
  * of the two objects, in either order.
  * @param object1 object that collided w/ object2
  * @param object2 object that collided w/ object1
  */
	public void fireCollisionEvent(WorldObject object1, WorldObject object2) {
		String cs1 = object1.getClass().getName();
		String cs2 = object2.getClass().getName();

		// The (object1, object2) order is tried first. When it matches, a listener registered for
		// the reversed pair is not called.
		CollisionTuple tuple = (CollisionTuple) map.get(new StringBuffer(cs1).append(SEPARATOR).append(cs2).toString());
		if (tuple!=null) {
			tuple.listener.collisionDetected(object1,object2);
		} else {
			tuple = (CollisionTuple) map.get(new StringBuffer(cs2).append(SEPARATOR).append(cs1).toString());
			if (tuple==null) return;
			// Arguments are swapped so the listener always receives objects in the class order it
			// was registered with.
			tuple.listener.collisionDetected(object2,object1);
		} //if
	} //fireCollisionEvent(object1, object2)
	
	private static class CollisionTuple {
		String objectClass1;
		String objectClass2;
		CollisionListener listener;
		public CollisionTuple(String objectClass1, String objectClass2, CollisionListener listener) {
			this.objectClass1 = objectClass1;
			this.objectClass2 = objectClass2;
			this.listener = listener;
		} //CollisionTuple(objectClass1, objectClass2, listener)
	} //private static class CollisionTuple

} //CollisionMapDispatcher class

/* eof */
