/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez;

import eu.elsavel.interfaces.ObjectWithProperty;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class DataReprezTools
{
	/**
	 * Puts any value in its data form; null is not stored.
	 */
	public static void put(DataObject obj, String key, Object value)
	{
		value = toData(obj, value);
		if(null != value)
		{
			obj.put(key, value);
		}
	}
	
	/**
	 * Strings, numbers, booleans and data stay; enums become their name, dates their time in
	 * milliseconds, maps and property holders data objects, arrays and collections data arrays.
	 */
	public static Object toData(DataCommon proto, Object value)
	{
		if(null == value || value instanceof DataCommon || value instanceof String || value instanceof Number || value instanceof Boolean)
		{
			return value;
		}
		if(value instanceof Enum)
		{
			return ((Enum) value).name();
		}
		if(value instanceof Date)
		{
			return ((Date) value).getTime();
		}
		if(value instanceof ObjectWithProperty)
		{
			return proto.fromObjectLike((ObjectWithProperty) value);
		}
		if(value instanceof Map)
		{
			DataObject ret = proto.newObjectInstance();
			for(Map.Entry<?, ?> kv:((Map<?, ?>) value).entrySet())
			{
				put(ret, String.valueOf(kv.getKey()), kv.getValue());
			}
			return ret;
		}
		if(value instanceof Collection)
		{
			value = ((Collection) value).toArray();
		}
		if(value.getClass().isArray())
		{
			DataArray ret = proto.newArrayInstance();
			for(int i = 0; i < Array.getLength(value); ++i)
			{
				ret.put(toData(proto, Array.get(value, i)));
			}
			return ret;
		}
		return value.toString();
	}
}
