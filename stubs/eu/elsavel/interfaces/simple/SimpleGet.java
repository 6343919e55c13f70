/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces.simple;

public interface SimpleGet<T>
{
	public T get();
}
