/* Stand-in for the maker's enumeration library, which no registry serves. */
package eu.elsavel.collection.enumerations;

public class SimpleEnumLike implements EnumLike
{
	protected final String name;
	
	public SimpleEnumLike(String name)
	{
		this.name = name;
	}
	
	@Override
	public String name()
	{
		return name;
	}
}
