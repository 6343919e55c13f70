/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces;

import java.util.Map;

public interface ExternalDataAttached
{
	public Map<String, Object> getExtraDataMap();
}
