/* Stand-in for the maker's collection library, which no registry serves. */
package eu.elsavel.collection.map;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * An unmodifiable map of one entry.
 */
public class OneShotMap<K, V> extends AbstractMap<K, V>
{
	protected final Set<Entry<K, V>> entries;
	
	public OneShotMap(K key, V value)
	{
		entries = Collections.singleton(new SimpleImmutableEntry<>(key, value));
	}
	
	@Override
	public Set<Entry<K, V>> entrySet()
	{
		return entries;
	}
}
