/*
 * Unchecked exception with an optional message, so callers need not declare or catch it.
 */
package xenon.swing;

public class ImpossibleLayoutException extends RuntimeException
{

	public ImpossibleLayoutException()
	{
		super();
	}

	/**
	 * @param msg message
	 */
	public ImpossibleLayoutException(String msg)
	{
		super(msg);
	}
}
