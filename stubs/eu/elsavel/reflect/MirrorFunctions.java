/* Stand-in for the maker's reflection library, which no registry serves. */
package eu.elsavel.reflect;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.lang.reflect.Field;

public class MirrorFunctions
{
	/**
	 * Reads the field of the object given, whatever its access modifier.
	 */
	public static GetBy1<Object, Object> createGetter(Field f)
	{
		f.setAccessible(true);
		return o ->
		{
			try
			{
				return f.get(o);
			}
			catch(IllegalAccessException e)
			{
				Mirror.propagateAnyway(e);
				return null;
			}
		};
	}
}
