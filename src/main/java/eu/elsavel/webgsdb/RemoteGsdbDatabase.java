/*
 * Database base class whose storage, writing, id reservation and schema operations are empty
 * stubs, so reads rest on select, which subclasses implement. Query reads copy the results of
 * select into the caller's collection. Single-id reads go through a per-id cache that also
 * remembers misses.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.collection.CollectionTools;
import eu.elsavel.collection.list.NullList;
import eu.elsavel.collection.map.MultiMap;
import eu.elsavel.reflect.Mirror;
import eu.jvx.js.lib.JvxClientException;

import hu.ddsi.java.database.F;
import hu.ddsi.java.database.FieldData;
import hu.ddsi.java.database.GenericStorable;
import hu.ddsi.java.database.GenericStorageTools;
import hu.ddsi.java.database.GenericStoreDataReader;
import hu.ddsi.java.database.GenericStoreDataWriter;
import hu.ddsi.java.database.GenericStoreDatabase;
import hu.ddsi.java.database.GenericStoreQueryBuilder;
import hu.ddsi.java.database.GenericStoreQueryResult;
import hu.ddsi.java.database.GsdbExtraCaluse;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class RemoteGsdbDatabase extends GenericStoreDatabase
{
	public RemoteGsdbDatabase()
	{
		try
		{
			// storedClasses is replaced by a MultiMap; any exception is rethrown through
			// Mirror.propagateAnyway rather than declared.
			this.storedClasses = new MultiMap<>();
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
		}
	}
	
	@Override
	protected void storeAll(Map<Class<? extends GenericStorable>, List<? extends GenericStorable>> map) throws Exception
	{
	}
	
	@Override
	protected List<Long> reserveNextIDRangeAtomic(int size) throws Exception
	{
		// Returns null, not an empty list, for any size.
		return null;
	}
	
	@Override
	public String[] listStoredClasses() throws Exception
	{
		return Mirror.emptyStringArray;
	}
	
	@Override
	public List<Class<? extends GenericStorable>> getDescendantClassesFor(Class<? extends GenericStorable> cls) throws Exception
	{
		return NullList.instance;
	}

	@Override
	public GenericStoreDataWriter getWriter(String cls) throws Exception
	{
		return null;
	}

	@Override
	public GenericStoreDataReader getReader(String clas) throws Exception
	{
		return null;
	}

	@Override
	public GenericStoreQueryResult getIDListByQuery(Class<? extends GenericStorable> cls, GenericStoreQueryBuilder.LogicalGroup lg, boolean all_field) throws Exception
	{
		return null;
	}
	
	@Override
	protected <T extends GenericStorable> void getAllObjectsByQuery(Class<? extends T> cls, GenericStoreQueryBuilder.LogicalGroup lg, Collection<T> coll, GsdbExtraCaluse... extra) throws Exception
	{
		// Results come only from the abstract select; the raw cast lets the generic class be
		// passed where select expects a WebDbModel type.
		CollectionTools.copyInto(select((Class) cls, lg, extra), coll);
	}
	
	@Override
	protected GenericStorable getSingleObjectByID(long id, List<Class<? extends GenericStorable>> clss) throws Exception
	{
		@SuppressWarnings("unchecked")
		Reference<GenericStorable> ref = (Reference<GenericStorable>) cache.get(id);
		// A cached reference answers directly only while its referent is still present; a cleared
		// reference falls through to a fresh lookup.
		if(null != ref)
		{
			GenericStorable c = ref.get();
			if(null != c)
			{
				// NULL_VALUE marks an id that was already looked up and not found, so repeated
				// misses skip the query.
				if(NULL_VALUE == c)
				{
					return null;
				}
				
				return c;
			}
		}

		Object ret = null;
		try
		{
			// Queries this database for a GenericStorable whose "do" field equals the id.
			ret = GenericStorageTools.getSingle(GenericStorable.class,F.eq.is("do",id), this);
		}
		catch (Throwable e)
		{
			// A failure is thrown on and not cached; only a lookup that finds nothing is a miss.
			Mirror.propagateAnyway(e);
		}
		
		if(null != ret)
		{
			GenericStorable m = (GenericStorable) ret;
			// Cached through refObject, so later calls for the same id return this instance while
			// the reference still holds it.
			cache.put(id, refObject(m));
			return m;
		}
		
		// For example, a first call for an unknown id runs the query and caches NULL_VALUE; a
		// second call returns null from the cache without querying.
		cache.put(id, refObject(NULL_VALUE));
		return null;
	}
	
	@Override
	public String getDatabaseName()
	{
		return "";
	}
	
	@Override
	protected long getCurrentId() throws Exception
	{
		return -1l;
	}

	@Override
	protected void dropClassStorageImpl(Class<? extends GenericStorable> cls) throws Exception
	{
	}

	@Override
	public void deleteObjectByIDSByClass(long[] id, Class<? extends GenericStorable>[] cls) throws Exception
	{
	
	}

	@Override
	public void createStorageForClass(Class<? extends GenericStorable> cls,FieldData[] data) throws Exception
	{
	}
	
	@Override
	public void close()
	{
	
	}
	
	/**
	 * The query hook that subclasses must supply; getAllObjectsByQuery forwards its class, query
	 * group and extra clauses here unchanged, and failures surface as JvxClientException.
	 */
	public abstract <D extends WebDbModel> List<D> select(Class<D> cls, GenericStoreQueryBuilder.LogicalGroup lg, GsdbExtraCaluse... extra) throws JvxClientException;
}
