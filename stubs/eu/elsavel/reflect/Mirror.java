/* Stand-in for the maker's reflection library, which no registry serves. */
package eu.elsavel.reflect;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Mirror
{
	public static final String[] emptyStringArray = new String[0];
	public static final Field[] emptyFieldArray = new Field[0];
	
	/**
	 * Throws the throwable as it is, checked or not.
	 */
	public static void propagateAnyway(Throwable t)
	{
		Mirror.<RuntimeException>sneakyThrow(t);
	}
	
	protected static <E extends Throwable> void sneakyThrow(Throwable t) throws E
	{
		throw (E) t;
	}
	
	public static ClassData getClassData(Class cls)
	{
		return new ClassData(cls);
	}
	
	/**
	 * The fields of a class and of its superclasses, the superclass's first.
	 */
	public static class ClassData
	{
		protected final List<Field> fields = new ArrayList<>();
		
		public ClassData(Class cls)
		{
			for(Class c = cls; null != c; c = c.getSuperclass())
			{
				fields.addAll(0, List.of(c.getDeclaredFields()));
			}
		}
		
		public Field[] select(GetBy1<Boolean, Field> selector)
		{
			List<Field> ret = new ArrayList<>();
			for(Field f:fields)
			{
				if(selector.getBy(f))
				{
					ret.add(f);
				}
			}
			return ret.toArray(emptyFieldArray);
		}
		
		public Field[] selectFields(GetBy1<Boolean, Field> selector)
		{
			return select(selector);
		}
	}
}
