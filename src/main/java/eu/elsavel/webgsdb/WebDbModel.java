/*
 * Base class for stored records that also act as key-value objects for the data representation
 * layer. The keys are "do" (the storage id), "class" (the class name) and the names of the public
 * storage fields; any other key goes to a transient extra-data map. get turns enums into names and
 * stored references into ids. set runs values back through tryCast, which resolves ids into
 * objects through the owner database, so that database must be set before references are loaded.
 * loadFromUser skips fields marked MayNotModified while loadFrom does not, and each store
 * refreshes lastModify.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.arrays.ArrayTools;
import eu.elsavel.collection.enumerations.EnumTools;
import eu.elsavel.collection.map.OneShotMap;
import eu.elsavel.collection.map.SmallMap;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.convertFrom.DataReprezType;
import eu.elsavel.datareprez.convertFrom.ObjectLike;
import eu.elsavel.datareprez.convertFrom.ReadWriteObjectLike;
import eu.elsavel.datareprez.jsonImpl.DataArrayJsonImpl;
import eu.elsavel.interfaces.ExternalDataAttached;
import eu.elsavel.reflect.CastTo;
import eu.elsavel.reflect.Caster;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.semantic.references.MayNotModified;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.Validatable;
import eu.jvx.js.lib.TeaVmTools;
import eu.jvx.js.lib.reflect.TeaVmMockedReflection;

import hu.ddsi.java.database.FieldData;
import hu.ddsi.java.database.GenericStorable;
import hu.ddsi.java.database.GenericStorage;
import hu.ddsi.java.database.GenericStorageMappingData;
import hu.ddsi.java.database.GenericStoreDatabase;
import hu.ddsi.java.database.GenericStoreException;
import hu.ddsi.java.database.GsdbModel;
import hu.ddsi.java.database.fieldAnnotations.GenericStoreIgnore;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public abstract class WebDbModel extends GsdbModel implements ReadWriteObjectLike, Cloneable, Validatable<TranslationFriendlyValidationEntry>, ExternalDataAttached
{
	private static final long serialVersionUID = 1L;

	/**
	 * Collects the objects that reference gs. With none, gs is removed from its own owner database
	 * and true is returned. Otherwise one "db_referenced_in_use" entry per referrer, built from
	 * its toString, is added and false is returned. Exceptions go to Mirror.propagateAnyway, and
	 * false is returned if that call returns.
	 */
	public static boolean letDeleteIfNoRef(GenericStorable gs, Collection<TranslationFriendlyValidationEntry> reportEntries)
	{
		try
		{
			List<GenericStorable> gss = new ArrayList<>();
			GenericStorage.getReferences(gs,gss);
			if(gss.isEmpty())
			{
				GenericStoreDatabase gdb = GenericStorage.getOwnerDatabase(gs);
				GenericStorage.removeObject(gs, gdb);

				return true;
			}
			else
			{
				for(GenericStorable ref:gss)
				{
					reportEntries.add(new TranslationFriendlyValidationEntry("reference","db_referenced_in_use", new OneShotMap<String,String>("str", ref.toString())));
				}
				
				return false;
			}
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
			return false;
		}
	}
	
	/**
	 * Stamps lastModify with the current time on every store, after the superclass hook has run.
	 */
	@Override
	public void beforeStored(GenericStoreDatabase db)
	{
		super.beforeStored(db);
		
		lastModify = new Date();
	}
	
	/**
	 * Marked MayNotModified so loadFromUser leaves it alone. It starts at construction time.
	 */
	@MayNotModified
	public Date createdOn = new Date();
	
	@MayNotModified
	public Date lastModify = new Date();
	
	public abstract boolean delete(Collection<TranslationFriendlyValidationEntry> reportEntries);
	
	/**
	 * getFieldValue maps each exposed field name to its Field. keys lists "do", "class", then
	 * those names in storage order.
	 */
	protected static class GsdbModelMappingData
	{
		protected HashMap<String,Field> getFieldValue = new HashMap<>();
		
		public String[] keys;
	}
	
	protected static final ConcurrentHashMap<Class<? extends GenericStorable>, GsdbModelMappingData> mappingData = new ConcurrentHashMap<>();
	
	/**
	 * Reads mappingData for cls and, when there is no entry, builds the data from the storage
	 * field list. Slots 0 and 1 hold "do" and "class", and n is the last filled index. Example:
	 * three storage fields, two of them public, give an array of 5 that ends with n = 3 and is
	 * trimmed to 4 entries: do, class, a, b.
	 */
	protected static GsdbModelMappingData getMappingData(Class<? extends GenericStorable> cls) throws InstantiationException, IllegalAccessException
	{
		GsdbModelMappingData ret = mappingData.get(cls);
		if(null == ret)
		{
			ret = new GsdbModelMappingData();
			FieldData[] d = GenericStorageMappingData.getOrCollectAllClassData(cls).allFd;
			ret.keys = new String[d.length + 2];
			ret.keys[0] = "do";
			ret.keys[1] = "class";
			int n = 1;
			for(int i = 0; i < d.length; ++i)
			{
				Field f = d[i].f;
				if(RemoteGsdbTools.isWebgsdbUseField(f))
				{
					ret.keys[++n] = f.getName();
					ret.getFieldValue.put(f.getName(), f);
				}
			}
			
			if(n != ret.keys.length)
			{
				ret.keys = Arrays.copyOfRange(ret.keys, 0, n + 1);
			}
		}
		
		return ret;
	}
	
	/**
	 * Sets every mapped field without the MayNotModified filter. A key that yields null leaves its
	 * field at the value given by the constructor. gdb becomes the owner database, so reference
	 * ids resolve through it.
	 */
	public static <G extends WebDbModel> G parse(GenericStoreDatabase gdb,Class<G> cls, DataObject from) throws InstantiationException, IllegalAccessException, GenericStoreException
	{
		G ret = cls.newInstance();
		GenericStorage.getOrCreateGenericStoreData(ret).setOwnerDatabase(gdb);
		GsdbModelMappingData mapping = getMappingData(cls);
		// Only mapped fields are visited, so "do" and "class" in from are not applied and the
		// storage id is not taken from the data.
		for(Map.Entry<String, Field> kv: mapping.getFieldValue.entrySet())
		{
			String key = kv.getKey();
			
			ret.set(key,from.get(key));
		}
		
		return ret;
	}

	public Long getModelId()
	{
		return GenericStorage.getID(this);
	}

	/**
	 * "do" and "class" are answered before any field lookup, and a name with no mapped field falls
	 * back to the extra-data map. On the frontend the raw field value comes from mocked
	 * reflection. Otherwise enums become their names, a single stored reference becomes its id,
	 * and arrays of stored references become Long ids with -1 for null slots: {t1 with id 5, null}
	 * gives [5, -1]. Exceptions are printed and give null.
	 */
	@Override
	public Object get(String key)
	{
		if("do".equals(key))
		{
			return GenericStorage.getID(this);
		}
		
		if("class".equals(key))
		{
			return getClass().getName();
		}
		
		GsdbModelMappingData mapping = null;
		try
		{
			mapping = getMappingData(getClass());
		}
		catch (Exception e)
		{
			Mirror.propagateAnyway(e);
		}
		Field f = mapping.getFieldValue.get(key);
		if(null == f)
		{
			return getExtraDataMap().get(key);
		}
		
		try
		{
			if(TeaVmTools.IS_FRONTEND)
			{
				return TeaVmMockedReflection.getObjectField(this, key);
			}
			
			Object ret = f.get(this);
			if(null == ret)
			{
				return ret;
			}
			
			if(ret.getClass().isEnum())
			{
				return ((Enum)ret).name();
			}
			
			if(ret.getClass().isArray())
			{
				Class<?> comp = ret.getClass().getComponentType();
				if(GenericStorable.class.isAssignableFrom(comp))
				{
					Long[] r = new Long[((Object[])ret).length];
					for(int i = 0; i < r.length; ++i)
					{
						GenericStorable elem = ((GenericStorable[])ret)[i];
						if(null == elem)
						{
							r[i] = -1l;
						}
						else
						{
							r[i] = GenericStorage.getID(elem);
						}
					}
					
					return r;
				}
				
				return ret;
			}
			
			if(!(ret instanceof GenericStorable))
			{
				return ret;
			}

			return GenericStorage.getID((GenericStorable) ret);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public DataReprezType getDataReprezType()
	{
		return DataReprezType.OBJECT;
	}

	/**
	 * Searches keys(), so extra-data keys are not reported even though get returns their values.
	 */
	@Override
	public boolean has(String key)
	{
		return ArrayTools.contains(keys(), key);
	}
	
	@Override
	public String[] keys()
	{
		GsdbModelMappingData mapping = null;
		try
		{
			mapping = getMappingData(getClass());
		}
		catch (Exception e)
		{
			Mirror.propagateAnyway(e);
		}
		
		return mapping.keys;
	}

	/**
	 * Counts the "do" and "class" keys along with the exposed fields.
	 */
	@Override
	public int size()
	{
		return keys().length;
	}
	
	public boolean set(String key, Object src)
	{
		return set(key, src, false);
	}
	
	/**
	 * A name with no mapped field, including "do" and "class", is put in the extra-data map and
	 * gives false. With filter set, MayNotModified fields are refused. A null src leaves the field
	 * unchanged and gives false; unset clears it. The value is converted by tryCast, and any
	 * exception gives false.
	 */
	public boolean set(String key, Object src, boolean filter)
	{
		try
		{
			GsdbModelMappingData mapping = getMappingData(getClass());
			
			Field f = mapping.getFieldValue.get(key);
			if(null == f)
			{
				getExtraDataMap().put(key, src);
				return false;
			}
			
			if(filter)
			{
				if(null != f.getAnnotation(MayNotModified.class))
				{
					return false;
				}
			}
			
			if(null == src)
			{
				return false;
			}
			
			src = tryCast(this, f.getType(), src);

			if(TeaVmTools.IS_FRONTEND)
			{
				return TeaVmMockedReflection.setObjectField(this, key, src);
			}
			
			f.set(this, src);
			return true;
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	/**
	 * Stored types take src as a Long id looked up in the subject's owner database. Enums are
	 * matched by symbol. A DataCommon going to a String is decoded from its blob with the platform
	 * charset. Other types use a strict caster for the target class when one exists. Anything not
	 * returned there reaches the second stage. Arrays are read from a JSON string or a DataArray,
	 * and each element is converted recursively to the component type. Otherwise src is returned
	 * if it is already of the required type, else null.
	 */
	protected static <T> Object tryCast(WebDbModel subject, Class reqType, Object src) throws Exception
	{
		if(GenericStorable.class.isAssignableFrom(reqType))
		{
			Long id = (Long) CastTo.Long.cast(src);
			if(null != id)
			{
				GenericStoreDatabase gdb = GenericStorage.getOwnerDatabase(subject);
				if(null != gdb)
				{
					return GenericStorage.getObjectByIDDescendantOf(id, reqType, gdb);
				}
			}
		}
		else if(reqType.isEnum())
		{
			return EnumTools.recogniseSymbol(reqType, src);
		}
		else if(String.class == reqType && src instanceof DataCommon)
		{
			byte[] ret = ((DataCommon)src).toBlob();
			return null == ret ? null : new String(ret);
		}
		else
		{
			Caster c = CastTo.getCasterRestrictlyForTargetClass(reqType);
			if(null != c)
			{
				return c.cast(src);
			}
		}
		
		if(reqType.isEnum())
		{
			if(src instanceof DataObject)
			{
				return EnumTools.recogniseSymbol(reqType, ((DataObject)src).optString("name"));
			}
		}
		else if(reqType.isArray())
		{
			DataArray o = null;
			if(src instanceof String)
			{
				o = new DataArrayJsonImpl(new JSONArray(src.toString()));
			}
			else if(src instanceof DataArray)
			{
				o = (DataArray)src;
			}
			Class nType = reqType.getComponentType();
			Object ret = Array.newInstance(nType, o.size());
			for(int i = 0; i < Array.getLength(ret); ++i)
			{
				Array.set(ret, i, tryCast(subject, nType, o.get(i)));
			}
			
			return ret;
		}
		else
		{
			if(null != reqType && null != src)
			{
				if(reqType.isAssignableFrom(src.getClass()))
				{
					return src;
				}
			}
		}
		
		return null;
	}

	/**
	 * A name with no mapped field is removed from the extra-data map. Primitive fields are left
	 * unchanged because they cannot hold null, and reference fields are set to null.
	 */
	@Override
	public void unset(String key)
	{
		try
		{
			Field f = getMappingData(getClass()).getFieldValue.get(key);
			if(null == f)
			{
				getExtraDataMap().remove(key);
			}
			else if(!f.getType().isPrimitive())
			{
				if(TeaVmTools.IS_FRONTEND)
				{
					TeaVmMockedReflection.setObjectField(this, key, null);
					return;
				}
				
				f.set(this, null);
			}
		}
		catch(Exception e)
		{
			Mirror.propagateAnyway(e);
		}
	}

	@Override
	public WebDbModel clone()
	{
		try
		{
			return (WebDbModel) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			Mirror.propagateAnyway(e);
			return null;
		}
	}

	/**
	 * Trusted data: "do" also becomes the storage id.
	 */
	@Override
	public void loadFrom(ObjectLike from)
	{
		// Calls set without the filter, so MayNotModified fields are overwritten too. "do" and
		// "class" land in the extra-data map, and "do" is applied as the id after all keys are
		// set.
		for(String k: from.keys())
		{
			set(k, from.get(k));
		}
		Long id = (Long) CastTo.Long.cast(from.get("do"));
		if(null != id)
		{
			GenericStorage.getOrCreateGenericStoreData(this).setId(id);
		}
	}
	
	@Override
	public void loadFromUser(ObjectLike from)
	{
		// Passes filter true, so createdOn, lastModify and any other MayNotModified field keep
		// their values.
		for(String k: from.keys())
		{
			set(k, from.get(k), true);
		}
	}
	
	public String getModelClass()
	{
		return (String) get("class");
	}
	
	/**
	 * Transient and marked GenericStoreIgnore. It is created on first use by getExtraDataMap, so
	 * it may be null until then.
	 */
	@GenericStoreIgnore
	protected transient Map<String, Object> extraData;
	
	@Override
	public Map<String, Object> getExtraDataMap()
	{
		if(null == extraData)
		{
			extraData = new SmallMap<>();
		}
		return extraData;
	}

}
