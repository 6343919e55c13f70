/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

/**
 * A clause of a query beside its criteria, such as a limit; its instance fields are
 * its parameters.
 */
public interface GsdbExtraCaluse
{
	public enum ClauseType
	{
		limit
	}
	
	public ClauseType getType();
}
