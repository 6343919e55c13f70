/* Stand-in for the maker's enumeration library, which no registry serves. */
package eu.elsavel.collection.enumerations;

public class EnumTools
{
	/**
	 * The constant of the enum class whose name is the symbol's text, or null.
	 */
	public static Object recogniseSymbol(Class enumClass, Object symbol)
	{
		if(null != symbol)
		{
			for(Object o:enumClass.getEnumConstants())
			{
				if(((Enum) o).name().equals(symbol.toString()))
				{
					return o;
				}
			}
		}
		return null;
	}
	
	public static EnumManager createFromEnumClass(Class enumClass)
	{
		Object[] consts = enumClass.getEnumConstants();
		EnumLike[] vals = new EnumLike[consts.length];
		for(int i = 0; i < vals.length; ++i)
		{
			vals[i] = new SimpleEnumLike(((Enum) consts[i]).name());
		}
		return new EnumManager(vals);
	}
}
