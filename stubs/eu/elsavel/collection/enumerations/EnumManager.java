/* Stand-in for the maker's enumeration library, which no registry serves. */
package eu.elsavel.collection.enumerations;

/**
 * The constants of one enumeration, in declaration order.
 */
public class EnumManager
{
	protected final EnumLike[] values;
	
	public EnumManager(EnumLike[] values)
	{
		this.values = values;
	}
	
	public EnumLike[] getValues()
	{
		return values;
	}
}
