/* Stand-in for the maker's array utility library, which no registry serves. */
package eu.elsavel.arrays;

import java.util.Objects;

public class ArrayTools
{
	public static <T> boolean contains(T[] arr, T elem)
	{
		for(T t:arr)
		{
			if(Objects.equals(t, elem))
			{
				return true;
			}
		}
		return false;
	}
}
