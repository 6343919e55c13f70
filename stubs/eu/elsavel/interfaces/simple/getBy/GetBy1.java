/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces.simple.getBy;

/**
 * Gives an R by one argument.
 */
public interface GetBy1<R, A>
{
	public R getBy(A a);
}
