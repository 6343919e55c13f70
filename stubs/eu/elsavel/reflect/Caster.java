/* Stand-in for the maker's reflection library, which no registry serves. */
package eu.elsavel.reflect;

/**
 * Converts a value to one target type.
 */
public interface Caster
{
	public Object cast(Object o);
}
