/* Stand-in for the maker's GenericStore database library, which no registry serves: a database
 * kept in memory, for tests and the example. */
package hu.ddsi.java.database;

import hu.ddsi.java.database.GenericStoreQueryBuilder.AtomicCondition;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Objects by id, numbered from 1 in the order they are first stored.
 */
public class MemoryGenericStoreDatabase extends GenericStoreDatabase
{
	protected final Map<Long, GenericStorable> objects = new ConcurrentSkipListMap<>();
	protected final AtomicLong lastId = new AtomicLong();
	
	@Override
	protected void storeAll(Map<Class<? extends GenericStorable>, List<? extends GenericStorable>> map)
	{
		for(List<? extends GenericStorable> l:map.values())
		{
			for(GenericStorable o:l)
			{
				objects.put(GenericStorage.getID(o), o);
			}
		}
	}
	
	@Override
	protected List<Long> reserveNextIDRangeAtomic(int size)
	{
		List<Long> ret = new ArrayList<>();
		for(int i = 0; i < size; ++i)
		{
			ret.add(lastId.incrementAndGet());
		}
		return ret;
	}
	
	protected Set<Class<? extends GenericStorable>> classes()
	{
		Set<Class<? extends GenericStorable>> ret = new LinkedHashSet<>();
		for(GenericStorable o:objects.values())
		{
			ret.add(o.getClass());
		}
		return ret;
	}
	
	@Override
	public String[] listStoredClasses()
	{
		return classes().stream().map(Class::getName).toArray(String[]::new);
	}
	
	@Override
	public List<Class<? extends GenericStorable>> getDescendantClassesFor(Class<? extends GenericStorable> cls)
	{
		List<Class<? extends GenericStorable>> ret = new ArrayList<>();
		for(Class<? extends GenericStorable> c:classes())
		{
			if(cls.isAssignableFrom(c))
			{
				ret.add(c);
			}
		}
		return ret;
	}
	
	@Override
	protected <T extends GenericStorable> void getAllObjectsByQuery(Class<? extends T> cls, LogicalGroup lg, Collection<T> coll, GsdbExtraCaluse... extra) throws Exception
	{
		for(GenericStorable o:objects.values())
		{
			if(cls.isInstance(o) && matches(o, lg))
			{
				coll.add((T) o);
			}
		}
	}
	
	/**
	 * Whether the object meets the criteria; "do" names the id.
	 */
	protected static boolean matches(GenericStorable o, LogicalGroup lg) throws IllegalAccessException
	{
		if(null == lg)
		{
			return true;
		}
		AtomicCondition ac = lg.getAtomicCondition();
		if(null != ac)
		{
			return ac.isNegated() != ac.getOperator().test(valueOf(o, ac.getFieldName()), ac.getValue());
		}
		boolean and = LogicalRelation.and == lg.getLogicalRelation();
		for(LogicalGroup g:lg.getLogicalGroups())
		{
			if(matches(o, g) != and)
			{
				return !and;
			}
		}
		return and;
	}
	
	protected static Object valueOf(GenericStorable o, String field) throws IllegalAccessException
	{
		if("do".equals(field))
		{
			return GenericStorage.getID(o);
		}
		for(FieldData fd:GenericStorageMappingData.getOrCollectAllClassData(o.getClass()).storedFd)
		{
			if(fd.f.getName().equals(field))
			{
				fd.f.setAccessible(true);
				return fd.f.get(o);
			}
		}
		throw new IllegalArgumentException("No stored field "+field+" in "+o.getClass().getName());
	}
	
	@Override
	protected GenericStorable getSingleObjectByID(long id, List<Class<? extends GenericStorable>> clss)
	{
		GenericStorable ret = objects.get(id);
		return null != ret && clss.contains(ret.getClass()) ? ret : null;
	}
	
	@Override
	public void deleteObjectByIDSByClass(long[] id, Class<? extends GenericStorable>[] cls)
	{
		for(long i:id)
		{
			objects.remove(i);
		}
	}
}
