/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import java.lang.reflect.Field;

/**
 * One field of a stored class.
 */
public class FieldData
{
	public final Field f;
	
	public FieldData(Field f)
	{
		this.f = f;
	}
}
