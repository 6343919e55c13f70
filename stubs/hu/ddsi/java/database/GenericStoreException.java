/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

public class GenericStoreException extends Exception
{
	public GenericStoreException(Throwable cause)
	{
		super(cause);
	}
}
