/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import eu.elsavel.interfaces.simple.getBy.GetBy1;
import eu.elsavel.reflect.Mirror;

import java.lang.reflect.Field;

/**
 * A class with the fields that a selector chose.
 */
public class WrappedClassData
{
	public final Class cls;
	public final Field[] fields;
	
	protected WrappedClassData(Class cls, Field[] fields)
	{
		this.cls = cls;
		this.fields = fields;
	}
	
	public static WrappedClassData wrap(Class cls, GetBy1<Boolean, Field> selector)
	{
		return new WrappedClassData(cls, Mirror.getClassData(cls).select(selector));
	}
}
