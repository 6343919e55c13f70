/* Stand-in for the maker's validation library, which no registry serves. */
package eu.elsavel.verify;

import java.util.Collection;

public interface Validatable<E>
{
	/**
	 * Adds an entry per problem found and tells whether there was none.
	 */
	public boolean validate(Collection<E> reportEntries);
}
