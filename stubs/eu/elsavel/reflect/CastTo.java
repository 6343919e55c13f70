/* Stand-in for the maker's reflection library, which no registry serves. */
package eu.elsavel.reflect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Casters to the plain value types. Each gives null for null, takes numbers by value and parses
 * text; text that is not a number throws NumberFormatException.
 */
public class CastTo
{
	protected static Caster number(Function<Number, Object> fromNumber, Function<String, Object> parse)
	{
		return o ->
		{
			if(o instanceof Number)
			{
				return fromNumber.apply((Number) o);
			}
			return null == o ? null : parse.apply(o.toString().trim());
		};
	}
	
	public static final Caster Long = number(Number::longValue, java.lang.Long::valueOf);
	public static final Caster Integer = number(Number::intValue, java.lang.Integer::valueOf);
	public static final Caster Double = number(Number::doubleValue, java.lang.Double::valueOf);
	public static final Caster Boolean = o -> null == o ? null : o instanceof Boolean ? o : (Object) java.lang.Boolean.valueOf(o.toString());
	public static final Caster String = o -> null == o ? null : o.toString();
	public static final Caster Date = o -> o instanceof Number ? new Date(((Number) o).longValue()) : o instanceof Date ? o : null;
	
	protected static final Map<Class, Caster> RESTRICT = new HashMap<>();
	static
	{
		Object[] pairs = {long.class, Long, Long.class, Long, int.class, Integer, Integer.class, Integer,
			double.class, Double, Double.class, Double, boolean.class, Boolean, Boolean.class, Boolean, String.class, String, Date.class, Date};
		for(int i = 0; i < pairs.length; i += 2)
		{
			RESTRICT.put((Class) pairs[i], (Caster) pairs[i + 1]);
		}
	}
	
	/**
	 * The caster whose result is exactly of the target class, or null when there is none.
	 */
	public static Caster getCasterRestrictlyForTargetClass(Class target)
	{
		return RESTRICT.get(target);
	}
}
