/* Stand-in for the maker's collection library, which no registry serves. */
package eu.elsavel.collection.list;

import java.util.AbstractList;

/**
 * An always empty, unmodifiable list.
 */
public class NullList<T> extends AbstractList<T>
{
	public static final NullList instance = new NullList();
	
	@Override
	public T get(int index)
	{
		throw new IndexOutOfBoundsException(index);
	}
	
	@Override
	public int size()
	{
		return 0;
	}
}
