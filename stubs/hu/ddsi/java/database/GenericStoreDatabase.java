/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import eu.elsavel.collection.map.MultiMap;

import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A database of GenericStorable objects, used through GenericStorage. The abstract methods are
 * what a database serves; the others are not served by this stand-in's databases.
 */
public abstract class GenericStoreDatabase
{
	/**
	 * Marks an id looked up and not found.
	 */
	protected static final GenericStorable NULL_VALUE = new GenericStorable()
	{
	};
	
	protected MultiMap<String, Class<? extends GenericStorable>> storedClasses;
	protected final Map<Long, Reference<? extends GenericStorable>> cache = new ConcurrentHashMap<>();
	
	protected static Reference<GenericStorable> refObject(GenericStorable o)
	{
		return new SoftReference<>(o);
	}
	
	/**
	 * Stores or overwrites the objects, each under its id.
	 */
	protected abstract void storeAll(Map<Class<? extends GenericStorable>, List<? extends GenericStorable>> map) throws Exception;
	protected abstract List<Long> reserveNextIDRangeAtomic(int size) throws Exception;
	public abstract String[] listStoredClasses() throws Exception;
	public abstract List<Class<? extends GenericStorable>> getDescendantClassesFor(Class<? extends GenericStorable> cls) throws Exception;
	
	/**
	 * Adds the objects of the class, or of a class descending from it, that meet the criteria
	 * (all of them for null criteria).
	 */
	protected abstract <T extends GenericStorable> void getAllObjectsByQuery(Class<? extends T> cls, LogicalGroup lg, Collection<T> coll, GsdbExtraCaluse... extra) throws Exception;
	
	/**
	 * The object of the id whose class is one of the classes given, or null.
	 */
	protected abstract GenericStorable getSingleObjectByID(long id, List<Class<? extends GenericStorable>> clss) throws Exception;
	public abstract void deleteObjectByIDSByClass(long[] id, Class<? extends GenericStorable>[] cls) throws Exception;
	
	public GenericStoreDataWriter getWriter(String cls) throws Exception
	{
		return null;
	}
	
	public GenericStoreDataReader getReader(String cls) throws Exception
	{
		return null;
	}
	
	public GenericStoreQueryResult getIDListByQuery(Class<? extends GenericStorable> cls, LogicalGroup lg, boolean all_field) throws Exception
	{
		return null;
	}
	
	public String getDatabaseName()
	{
		return getClass().getSimpleName();
	}
	
	protected long getCurrentId() throws Exception
	{
		return -1;
	}
	
	protected void dropClassStorageImpl(Class<? extends GenericStorable> cls) throws Exception
	{
	}
	
	public void createStorageForClass(Class<? extends GenericStorable> cls, FieldData[] data) throws Exception
	{
	}
	
	public void close()
	{
	}
}
