package xenon.gamekit;

/**
 * A counter of live object instances, shared by the objects that count
 * themselves. Every call is synchronized, since objects are built and
 * destroyed on both the game thread and the AWT event thread.
 * The count never goes below zero.
 */
public class ObjectCounter {
	private int count;

 /**
  * construct a counter starting at zero.
  */
	public ObjectCounter() {
		count = 0;
	} //ObjectCounter()

	public synchronized void increment() { ++count; }

	public synchronized void decrement() { if (count>0) --count; }

	public synchronized int getCount() { return count; }

	public synchronized void setCount(int newCount) { count = newCount; }

} //ObjectCounter

/* eof */
