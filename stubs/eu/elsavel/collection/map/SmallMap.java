/* Stand-in for the maker's collection library, which no registry serves. */
package eu.elsavel.collection.map;

import java.util.LinkedHashMap;

/**
 * A map for a few entries, kept in insertion order.
 */
public class SmallMap<K, V> extends LinkedHashMap<K, V>
{
	public SmallMap()
	{
		super(4);
	}
}
