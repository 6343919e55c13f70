/* Stand-in for the maker's collection library, which no registry serves. */
package eu.elsavel.collection.map;

import java.util.HashMap;
import java.util.List;

/**
 * A key to a list of values.
 */
public class MultiMap<K, V> extends HashMap<K, List<V>>
{
}
