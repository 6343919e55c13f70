/* Stand-in for the maker's validation library, which no registry serves. */
package eu.elsavel.verify;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult<E>
{
	public boolean valid;
	public List<E> reportEntries = new ArrayList<>();
	
	@Override
	public String toString()
	{
		return (valid ? "valid " : "invalid ")+reportEntries;
	}
}
