/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import eu.elsavel.reflect.FieldSelectTools;
import eu.elsavel.reflect.Mirror;

import hu.ddsi.java.database.fieldAnnotations.GenericStoreIgnore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The fields of a stored class: allFd every instance field, storedFd those neither transient nor
 * marked GenericStoreIgnore.
 */
public class GenericStorageMappingData
{
	public FieldData[] allFd;
	public FieldData[] storedFd;
	
	protected static final ConcurrentMap<Class, GenericStorageMappingData> CACHE = new ConcurrentHashMap<>();
	
	public static GenericStorageMappingData getOrCollectAllClassData(Class cls)
	{
		return CACHE.computeIfAbsent(cls, c ->
		{
			List<FieldData> all = new ArrayList<>();
			List<FieldData> stored = new ArrayList<>();
			for(Field f:Mirror.getClassData(c).select(FieldSelectTools.SELECT_ALL_INSTANCE_FIELD))
			{
				all.add(new FieldData(f));
				if(!Modifier.isTransient(f.getModifiers()) && null == f.getAnnotation(GenericStoreIgnore.class))
				{
					stored.add(new FieldData(f));
				}
			}
			GenericStorageMappingData ret = new GenericStorageMappingData();
			ret.allFd = all.toArray(new FieldData[0]);
			ret.storedFd = stored.toArray(new FieldData[0]);
			return ret;
		});
	}
}
