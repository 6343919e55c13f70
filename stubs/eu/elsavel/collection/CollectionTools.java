/* Stand-in for the maker's collection utility library, which no registry serves. */
package eu.elsavel.collection;

import java.util.Collection;

public class CollectionTools
{
	/**
	 * Adds every element of src to dst and returns dst.
	 */
	public static <T, C extends Collection<T>> C inlineAdd(C dst, Collection<? extends T> src)
	{
		dst.addAll(src);
		return dst;
	}
	
	public static <T> void copyInto(Collection<? extends T> src, Collection<T> dst)
	{
		dst.addAll(src);
	}
}
