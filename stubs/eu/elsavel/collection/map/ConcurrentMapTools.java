/* Stand-in for the maker's map utility library, which no registry serves. */
package eu.elsavel.collection.map;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.util.concurrent.ConcurrentMap;

public class ConcurrentMapTools
{
	public static <K, V> V getOrCreate(ConcurrentMap<K, V> map, K key, GetBy1<? extends V, ? super K> creator)
	{
		return MapTools.getOrCreate(map, key, creator);
	}
}
