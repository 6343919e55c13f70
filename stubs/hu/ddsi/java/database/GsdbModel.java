/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import hu.ddsi.java.database.fieldAnnotations.GenericStoreIgnore;

/**
 * Base of the stored models. A clone shares the storage data, so it keeps the id and owner.
 */
public abstract class GsdbModel implements GenericStorable
{
	@GenericStoreIgnore
	protected transient GenericStoreData genericStoreData;
	
	/**
	 * Called by GenericStorage before every store.
	 */
	public void beforeStored(GenericStoreDatabase db)
	{
	}
}
