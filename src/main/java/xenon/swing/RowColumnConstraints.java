package xenon.swing;

import java.awt.Insets;
import java.io.Serializable;

public class RowColumnConstraints implements Cloneable, Serializable {

	public RowColumnConstraints() {
		resetConstraints();
	}

	public Insets insets =  new Insets(0,0,0,0);

	/**
	 * Specifies the padding of the component, the
	 * number of pixels of space to add to the size of the component.
	 * @serial
	 *
	 */
	public int ipadx, ipady;

	/*
	 * Temporary values, not declared in API.
	 */
	protected int tempX, tempY, tempWidth, tempHeight, prefWidth, prefHeight;
	
	public int visited;

	/**
	 * Resets the RowColumnConstraints objects fields back to the their
	 * default values.
	 */
	public void resetConstraints() {
		// Insets are left as they are, so a reset keeps any value given through setInsets.
		ipadx = 0;
		ipady = 0;
		visited = 0;
	}

	/**
	 * Sets the insets and returns this RowColumnConstraints object.
	 */
	public synchronized RowColumnConstraints setInsets(Insets insets) {this.insets = insets; return this;}
	public synchronized Insets getInsets() {return insets;}

	/**
	 * Returns a copy of this RowColumnConstraints object.
	 */
	public Object clone()  {
		try {
			RowColumnConstraints c = (RowColumnConstraints)super.clone();
			// Insets is mutable, so the copy gets its own instance; otherwise changing one
			// object's insets would change the other's.
			c.insets = (Insets)insets.clone();
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
}
