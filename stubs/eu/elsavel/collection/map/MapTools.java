/* Stand-in for the maker's map utility library, which no registry serves. */
package eu.elsavel.collection.map;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.util.Map;

public class MapTools
{
	/**
	 * Gives the value under key, creating it when absent. The creator may itself add to the map,
	 * so the value is made outside the map and put only if still absent; null is not stored.
	 */
	public static <K, V> V getOrCreate(Map<K, V> map, K key, GetBy1<? extends V, ? super K> creator)
	{
		V ret = map.get(key);
		if(null == ret)
		{
			ret = creator.getBy(key);
			if(null != ret)
			{
				V prev = map.putIfAbsent(key, ret);
				if(null != prev)
				{
					return prev;
				}
			}
		}
		return ret;
	}
}
