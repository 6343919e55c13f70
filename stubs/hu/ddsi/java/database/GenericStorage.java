/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stores, finds and removes objects in the database that owns them.
 */
public class GenericStorage
{
	public static GenericStoreData getOrCreateGenericStoreData(GenericStorable gs)
	{
		GsdbModel m = (GsdbModel) gs;
		if(null == m.genericStoreData)
		{
			m.genericStoreData = new GenericStoreData();
		}
		return m.genericStoreData;
	}
	
	protected static GenericStoreData getGenericStoreData(GenericStorable gs)
	{
		return gs instanceof GsdbModel ? ((GsdbModel) gs).genericStoreData : null;
	}
	
	/**
	 * The id of a stored object, null when it has none.
	 */
	public static Long getID(GenericStorable gs)
	{
		GenericStoreData gd = getGenericStoreData(gs);
		return null == gd ? null : gd.getId();
	}
	
	public static GenericStoreDatabase getOwnerDatabase(GenericStorable gs)
	{
		GenericStoreData gd = getGenericStoreData(gs);
		return null == gd ? null : gd.getOwnerDatabase();
	}
	
	/**
	 * Stores a new object: it gets the database as owner and, if it has none, a new id.
	 */
	public static void post(GenericStoreDatabase db, GenericStorable gs) throws Exception
	{
		GenericStoreData gd = getOrCreateGenericStoreData(gs);
		gd.setOwnerDatabase(db);
		if(null == gd.getId())
		{
			gd.setId(db.reserveNextIDRangeAtomic(1).get(0));
		}
		store(db, gs);
	}
	
	/**
	 * Stores the object again in its owner database.
	 */
	public static void update(GenericStorable gs) throws GenericStoreException
	{
		try
		{
			store(getOwnerDatabase(gs), gs);
		}
		catch(Exception e)
		{
			throw new GenericStoreException(e);
		}
	}
	
	protected static void store(GenericStoreDatabase db, GenericStorable gs) throws Exception
	{
		if(gs instanceof GsdbModel)
		{
			((GsdbModel) gs).beforeStored(db);
		}
		db.storeAll(Map.of(gs.getClass(), List.of(gs)));
	}
	
	/**
	 * Removes the object from the database; one not stored there is left alone.
	 */
	public static void removeObject(GenericStorable gs, GenericStoreDatabase db) throws GenericStoreException
	{
		Long id = getID(gs);
		if(null != id)
		{
			try
			{
				db.deleteObjectByIDSByClass(new long[]{id}, new Class[]{gs.getClass()});
			}
			catch(Exception e)
			{
				throw new GenericStoreException(e);
			}
		}
	}
	
	/**
	 * The object of the id if it is of the class or a descendant of it, else null.
	 */
	public static <T extends GenericStorable> T getObjectByIDDescendantOf(long id, Class<T> cls, GenericStoreDatabase db) throws GenericStoreException
	{
		try
		{
			GenericStorable ret = db.getSingleObjectByID(id, db.getDescendantClassesFor(cls));
			return cls.isInstance(ret) ? (T) ret : null;
		}
		catch(Exception e)
		{
			throw new GenericStoreException(e);
		}
	}
	
	public static <T extends GenericStorable> void getAllObjectsByQuery(Class<? extends T> cls, LogicalGroup lg, Collection<T> coll, GenericStoreDatabase db, GsdbExtraCaluse... extra) throws Exception
	{
		db.getAllObjectsByQuery(cls, lg, coll, extra);
	}
	
	/**
	 * Adds the objects of the owner database that hold the object in a stored field, alone or in
	 * an array.
	 */
	public static void getReferences(GenericStorable gs, List<GenericStorable> refs) throws Exception
	{
		GenericStoreDatabase db = getOwnerDatabase(gs);
		for(String name:db.listStoredClasses())
		{
			List<GenericStorable> all = new ArrayList<>();
			db.getAllObjectsByQuery((Class<GenericStorable>) Class.forName(name), null, all);
			for(GenericStorable o:all)
			{
				if(o.getClass().getName().equals(name) && refersTo(o, gs))
				{
					refs.add(o);
				}
			}
		}
	}
	
	protected static boolean refersTo(GenericStorable o, GenericStorable gs) throws IllegalAccessException
	{
		for(FieldData fd:GenericStorageMappingData.getOrCollectAllClassData(o.getClass()).storedFd)
		{
			fd.f.setAccessible(true);
			Object v = fd.f.get(o);
			if(v == gs || (v instanceof Object[] && Arrays.asList((Object[]) v).contains(gs)))
			{
				return true;
			}
		}
		return false;
	}
}
