/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

/**
 * What the database keeps on a stored object: its id and the database owning it.
 */
public class GenericStoreData
{
	protected Long id;
	protected GenericStoreDatabase ownerDatabase;
	
	public Long getId()
	{
		return id;
	}
	
	public void setId(Long id)
	{
		this.id = id;
	}
	
	public GenericStoreDatabase getOwnerDatabase()
	{
		return ownerDatabase;
	}
	
	public void setOwnerDatabase(GenericStoreDatabase ownerDatabase)
	{
		this.ownerDatabase = ownerDatabase;
	}
}
