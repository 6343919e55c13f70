/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces;

/**
 * Something read as named properties.
 */
public interface ObjectWithProperty
{
	public Object get(String key);
	public String[] keys();
}
