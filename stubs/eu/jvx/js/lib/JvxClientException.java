/* Stand-in for the maker's client library, which no registry serves. */
package eu.jvx.js.lib;

/**
 * A failure of a call to the server.
 */
public class JvxClientException extends Exception
{
	public JvxClientException(Throwable cause)
	{
		super(cause);
	}
}
