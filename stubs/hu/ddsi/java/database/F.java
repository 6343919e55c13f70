/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import hu.ddsi.java.database.GenericStoreQueryBuilder.AtomicCondition;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * The operators of an atomic condition.
 */
public enum F
{
	eq,
	gt,
	gte,
	lt,
	lte,
	in;
	
	/**
	 * A criteria of one condition: the field, under this operator, against the value.
	 */
	public LogicalGroup is(String field, Object value)
	{
		return new LogicalGroup(new AtomicCondition(this, false, field, value));
	}
	
	/**
	 * Whether a field's value meets this operator against the value. Stored objects count as
	 * their id, enums as their name, dates as their time; numbers compare by value; in takes an
	 * array or a collection. Null equals only null and is never ordered.
	 */
	public boolean test(Object actual, Object value)
	{
		if(this == in)
		{
			for(Object v:value instanceof Collection ? ((Collection) value).toArray() : (Object[]) value)
			{
				if(eq.test(actual, v))
				{
					return true;
				}
			}
			return false;
		}
		actual = normalize(actual);
		value = normalize(value);
		if(null == actual || null == value)
		{
			return this == eq && actual == value;
		}
		int c = compare(actual, value);
		switch(this)
		{
			case gt: return c > 0;
			case gte: return c >= 0;
			case lt: return c < 0;
			case lte: return c <= 0;
			default: return c == 0;
		}
	}
	
	protected static Object normalize(Object o)
	{
		if(o instanceof GenericStorable)
		{
			return GenericStorage.getID((GenericStorable) o);
		}
		if(o instanceof Enum)
		{
			return ((Enum) o).name();
		}
		return o instanceof Date ? (Object) ((Date) o).getTime() : o;
	}
	
	protected static int compare(Object a, Object b)
	{
		if(a instanceof Number && b instanceof Number)
		{
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		}
		if(a instanceof Comparable && a.getClass().isInstance(b))
		{
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}
}
