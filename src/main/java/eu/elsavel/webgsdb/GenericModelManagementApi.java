/*
 * Serves a fixed set of WebDbModel classes to callers that name them by simple or full class name.
 * Each read, create, update and delete goes through fetchClass and is then handed to the database
 * obtained from srcGdb at that moment. The constructor fills the name-to-class table that
 * fetchClass resolves against. getAllAccessableClass builds its result once, by walking the
 * reachable type graph through discoverAndWrapShallow and the shared classSpace, then caches it.
 * Permissions come from a supplier that is read on each call.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.collection.CollectionTools;
import eu.elsavel.collection.map.ConcurrentMapTools;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.generic.annotations.Ignore;
import eu.elsavel.interfaces.simple.SimpleGet;
import eu.elsavel.interfaces.simple.getBy.GetBy1;
import eu.elsavel.reflect.CastTo;
import eu.elsavel.reflect.FieldSelectTools;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.annotations.FrontendStructureType;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpace;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpaceTools;
import eu.elsavel.webgsdb.frontend.modellayer.java.JavaClassDescriptor;
import eu.elsavel.webgsdb.frontend.modellayer.java.JavaClassField;

import hu.ddsi.java.database.FieldData;
import hu.ddsi.java.database.GenericStorage;
import hu.ddsi.java.database.GenericStorageMappingData;
import hu.ddsi.java.database.GenericStoreDatabase;
import hu.ddsi.java.database.GenericStoreQueryBuilder;
import hu.ddsi.java.database.GsdbExtraCaluse;
import hu.ddsi.java.database.WrappedClassData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GenericModelManagementApi implements ModelManagementApi
{
	/**
	 * Read afresh by every method that needs the database rather than fetched once and stored.
	 */
	protected SimpleGet<GenericStoreDatabase> srcGdb;
	/**
	 * Each managed class is stored twice, under its simple name and its full name; a later class
	 * with the same simple name replaces the earlier entry for that key.
	 */
	protected Map<String, Class<? extends WebDbModel>> fetch = new HashMap<>();
	/**
	 * Holds full names only, in constructor order; getManagedModels reports exactly this list.
	 */
	protected List<String> managedClasses = new ArrayList<>();
	protected SimpleGet<Set<String>> permissions;
	
	public GenericModelManagementApi(SimpleGet<GenericStoreDatabase> srcGdb, SimpleGet<Set<String>> permissions, Class<? extends WebDbModel>... classes)
	{
		this.srcGdb = srcGdb;
		this.permissions = permissions;
		
		for(Class<? extends WebDbModel> c:classes)
		{
			fetch.put(c.getSimpleName(), c);
			fetch.put(c.getName(), c);
			managedClasses.add(c.getName());
		}
	}
	
	public GenericStoreDatabase getDatabase()
	{
		return srcGdb.get();
	}

	@Override
	public String[] getManagedModels()
	{
		return managedClasses.toArray(Mirror.emptyStringArray);
	}
	
	@Deprecated
	public static class ModelMetadata
	{
		public WrappedClassData modelClass;
		public FieldData[] fields;
	
		/**
		 * Keeps public instance fields only; for example, a public static field or a protected
		 * instance field is rejected.
		 */
		protected static GetBy1<Boolean, Field> FIELD_SELECTOR = new GetBy1<Boolean, Field>()
		{
			@Override
			public Boolean getBy(Field field)
			{
				int mod = field.getModifiers();
				
				if(!Modifier.isPublic(mod))
				{
					return false;
				}
				
				if(Modifier.isStatic(mod))
				{
					return false;
				}
				
				return true;
			}
		};
		
		protected static ConcurrentMap<Class, ModelMetadata> CACHE = new ConcurrentHashMap<>();
		
		/**
		 * Looks the class up in CACHE through ConcurrentMapTools.getOrCreate, building the entry
		 * only there. The entry pairs the class data limited by FIELD_SELECTOR with the stored
		 * field data from the storage mapping.
		 */
		public static ModelMetadata collect(Class c) throws InstantiationException, IllegalAccessException
		{
			return ConcurrentMapTools.getOrCreate(CACHE, c,(key)->
			{
				ModelMetadata ret = new ModelMetadata();
				ret.modelClass = WrappedClassData.wrap(key, FIELD_SELECTOR);
				ret.fields = GenericStorageMappingData.getOrCollectAllClassData(key).storedFd;
				
				return ret;
			});
		}
	}

	@Override
	@Deprecated
	public ModelMetadata getModelMetadata(String cls) throws Exception
	{
		return ModelMetadata.collect(fetchClass(cls));
	}
	
	/**
	 * The loader turns a Java class into a descriptor that exposes only its public instance
	 * fields; a null class maps to null instead of failing.
	 */
	protected ClassSpace classSpace = ClassSpaceTools.createUsualClassSpace(ClassSpace.createJavaNativeClassLoader(new GetBy1<ClassDescriptor, Class>()
	{
		@Override
		public ClassDescriptor getBy(Class cls)
		{
			if(cls == null)
			{
				return null;
			}
			
			List<Field> fs = new ArrayList<>();
			for(Field f:Mirror.getClassData(cls).selectFields(FieldSelectTools.SELECT_ALL_INSTANCE_FIELD))
			{
				if(Modifier.isPublic(f.getModifiers()))
				{
					fs.add(f);
				}
			}
			
			return new JavaClassDescriptor
			(
				cls,
				JavaClassField.wrapAll(fs.toArray(Mirror.emptyFieldArray))
			);
		}
	}));
	
	/**
	 * Depth-first walk that adds c and every type reachable from it: its array component,
	 * superclass, interfaces, the types of its public instance fields and any
	 * FrontendStructureType structClass.
	 */
	protected void discoverAndWrapShallow(Map<Class, ClassDescriptor> map, Class c)
	{
		// Ends the recursion where getComponentType of a non-array, or getSuperclass of Object, an
		// interface or a primitive, returns null.
		if(null == c)
		{
			return;
		}
		
		if(!map.containsKey(c))
		{
			// The entry is added before recursing, so cycles such as a class with a field of its
			// own type stop at the containsKey check instead of recursing forever.
			map.put(c, classSpace.getClassByName(c.getName()));
			
			discoverAndWrapShallow(map, c.getComponentType());
			discoverAndWrapShallow(map, c.getSuperclass());
			
			for(Class i:c.getInterfaces())
			{
				discoverAndWrapShallow(map, i);
			}
			
			for(Field f:Mirror.getClassData(c).select(FieldSelectTools.SELECT_ALL_INSTANCE_FIELD))
			{
				if(Modifier.isPublic(f.getModifiers()))
				{
					discoverAndWrapShallow(map, f.getType());
					
					FrontendStructureType ann = f.getAnnotation(FrontendStructureType.class);
					if(null != ann)
					{
						discoverAndWrapShallow(map, ann.structClass());
					}
				}
			}
		}
	}
	
	/**
	 * Null until the first getAllAccessableClass call; after that it holds the built list for all
	 * later calls.
	 */
	protected List<ClassDescriptor> accessibleClasses;

	@Override
	public List<ClassDescriptor> getAllAccessableClass()
	{
		if(null == accessibleClasses)
		{
			Map<Class, ClassDescriptor> map = new HashMap<>();
			// fetch holds each class under two names, so each class is reached twice; the second
			// visit finds it already in the map and returns at once. For example, registering
			// Person yields Person, its superclasses up to Object, its interfaces and its public
			// field types, each once.
			for(Class c:fetch.values())
			{
				discoverAndWrapShallow(map, c);
			}
			
			accessibleClasses = (List) Collections.unmodifiableList(CollectionTools.inlineAdd(new ArrayList(), map.values()));
		}
		
		return accessibleClasses;
	}
	
	/**
	 * Accepts either the simple or the full class name; any other string fails with a
	 * RuntimeException that names it.
	 */
	protected Class<? extends WebDbModel> fetchClass(String name)
	{
		Class<? extends WebDbModel> ret = fetch.get(name);
		if(null == ret)
		{
			throw new RuntimeException("Unknown model class: "+name);
		}
		
		return ret;
	}
	
	protected long fetchId(DataObject obj)
	{
		// The id is taken from the object's "do" key and converted by CastTo.Long; when that
		// yields null the call fails instead of defaulting to zero.
		Object o = CastTo.Long.cast(obj.get("do"));
		
		if(null == o)
		{
			throw new RuntimeException("id not specified.");
		}
		
		return (long) o;
	}

	@Override
	public WebDbModel getById(String cls, long id) throws Throwable
	{
		// Looks the id up among the named class and its descendants.
		return GenericStorage.getObjectByIDDescendantOf(id, fetchClass(cls),srcGdb.get());
	}

	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> update(String cls, DataObject obj) throws Exception
	{
		// The id comes from the payload itself through fetchId; the last argument is passed as the
		// message key for the case where the requested element does not exist.
		return RemoteGsdbTools.tryUpdateFrom(srcGdb.get(), fetchClass(cls), fetchId(obj), obj, "err_requested_element_not_exitst");
	}

	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> create(String cls, DataObject obj) throws Exception
	{
		return RemoteGsdbTools.createNewFrom(srcGdb.get(), fetchClass(cls), obj);
	}

	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> delete(String cls, long id, DataObject deleteInstruction) throws Exception
	{
		return RemoteGsdbTools.delete(srcGdb.get(), fetchClass(cls), id, deleteInstruction);
	}

	@Override
	public List<WebDbModel> select(String cls, DataObject criteria, DataArray selectionExtra) throws Exception
	{
		// Criteria become a query group, and the matches are gathered into a fresh list with no
		// extra clauses.
		GenericStoreQueryBuilder.LogicalGroup lg = RemoteGsdbTools.parseCriteria(criteria);
		
		ArrayList<WebDbModel> ret = new ArrayList<>();
		GenericStorage.getAllObjectsByQuery(fetchClass(cls), lg, ret, srcGdb.get(), new GsdbExtraCaluse[0]);
		
		return ret;
	}

	@Override
	public Set<String> getPermissions()
	{
		return permissions.get();
	}

	@Override
	public void fork(String name)
	{
		// Always fails, whatever the name.
		throw new RuntimeException("Forking database not supported");
	}
	
	@Override
	@Ignore
	public GenericStoreDatabase getBackendDatabase()
	{
		// Same database as getDatabase, read from the supplier on each call.
		return srcGdb.get();
	}
}
