/* Stand-in for the maker's argument check library, which no registry serves. */
package eu.elsavel.asserts;

public class AssertArgument
{
	public static void assertNotNull(Object o, String name)
	{
		if(null == o)
		{
			throw new IllegalArgumentException(name+" may not be null");
		}
	}
}
