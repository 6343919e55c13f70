/* Stand-in for the maker's client library, which no registry serves: public field access by name,
 * which the browser build serves without Java reflection. Only reached when
 * TeaVmTools.IS_FRONTEND. */
package eu.jvx.js.lib.reflect;

import eu.elsavel.reflect.Mirror;

public class TeaVmMockedReflection
{
	public static Object getObjectField(Object o, String name)
	{
		try
		{
			return o.getClass().getField(name).get(o);
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
			return null;
		}
	}
	
	public static boolean setObjectField(Object o, String name, Object value)
	{
		try
		{
			o.getClass().getField(name).set(o, value);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
}
