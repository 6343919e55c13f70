/* Stand-in for the maker's enumeration library, which no registry serves. */
package eu.elsavel.collection.enumerations;

/**
 * One named constant of an enumeration, Java enum or not.
 */
public interface EnumLike
{
	public String name();
}
