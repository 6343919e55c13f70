/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces.simple.getBy;

/**
 * Gives an R by two arguments.
 */
public interface GetBy2<R, A, B>
{
	public R getBy(A a, B b);
}
