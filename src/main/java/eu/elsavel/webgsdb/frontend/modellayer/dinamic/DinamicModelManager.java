/*
 * Implements ModelManager on top of a RemoteGsdbApi. Every record, whatever its class, is wrapped
 * as a DinamicWebDbModel that is tied to this manager as owner database. Class descriptors are
 * built only by the first getManagedModels call, from the server's list of accessible classes.
 * Until then classSpace is null, so getClassByName needs getManagedModels to have run first.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.interfaces.simple.getBy.GetBy2;
import eu.elsavel.verify.LanguageTranslatableValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.RemoteGsdbTools;
import eu.elsavel.webgsdb.SynchronServerModelAccess;
import eu.elsavel.webgsdb.WebDbModel;
import eu.elsavel.webgsdb.api.RemoteGsdbApi;
import eu.elsavel.webgsdb.frontend.modellayer.ModelManager;

import hu.ddsi.java.database.GenericStoreQueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DinamicModelManager<M extends WebDbModel> extends SynchronServerModelAccess implements ModelManager<M>
{
	/**
	 * Set once by getManagedModels and resolves names only from that first class listing.
	 */
	protected ClassSpace classSpace;
	/**
	 * Null until the first getManagedModels call; afterwards it holds an unmodifiable list.
	 */
	protected List<ClassDescriptor> managedModels;
	
	public DinamicModelManager(RemoteGsdbApi api, DataCommon dataReprez)
	{
		super(api, dataReprez);
	}
	
	public ClassDescriptor getClassByName(String name)
	{
		return classSpace.getClassByName(name);
	}
	
	/**
	 * The record's class plays no part: the same model type loads every object.
	 */
	public M wrap(DataObject obj)
	{
		DinamicWebDbModel ret = createModelInstance();
		ret.loadFrom(obj);
		return (M) ret;
	}
	
	/**
	 * Keeps the order of the array.
	 */
	public List<M> wrap(DataArray arr)
	{
		List<M> ret = new ArrayList<>();
		for(int i=0;i<arr.size();++i)
		{
			ret.add(wrap(arr.getObject(i)));
		}
		
		return ret;
	}
	
	@Override
	public <B extends M> B getById(ClassDescriptor cls, long id) throws Throwable
	{
		DataObject obj = api.getById(cls.getClassName(), id);
		// A null response means no record, and null is returned.
		return null == obj ? null : (B) wrap(obj);
	}

	@Override
	public ValidationResult<LanguageTranslatableValidationEntry> update(ClassDescriptor cls, DataObject obj)
	{
		// The server response is converted by the inherited parseValidationResult.
		return parseValidationResult(api.update(cls.getClassName(), obj));
	}

	@Override
	public <B extends M> ValidationResult<LanguageTranslatableValidationEntry> create(ClassDescriptor cls, DataObject obj)
	{
		return parseValidationResult(api.create(cls.getClassName(), obj));
	}

	@Override
	public <B extends M> List<B> select(ClassDescriptor cls, GenericStoreQueryBuilder.LogicalGroup criteria)
	{
		// The criteria are serialized with dataReprez, no options are sent, and a raw cast turns
		// the List<M> into List<B>.
		return (List<B>) (List) wrap(api.select(cls.getClassName(), RemoteGsdbTools.serialize(criteria, dataReprez), null));
	}

	@Override
	public <B extends M> ValidationResult<LanguageTranslatableValidationEntry> delete(ClassDescriptor cls, long id, DataObject deleteInstruction)
	{
		return parseValidationResult(api.delete(cls.getClassName(), id, deleteInstruction));
	}
	
	@Override
	public List<ClassDescriptor> getManagedModels()
	{
		if(null == managedModels)
		{
			managedModels = new ArrayList<>();
			String[] tops = api.getManagedModels();
			DataArray all = api.getAllAccessableClass();
			// Indexes the class descriptions by fullName; a later duplicate replaces an earlier
			// one.
			Map<String, DataObject> classes = new HashMap<>();
			for(int i=0;i<all.size();++i)
			{
				DataObject obj = all.getObject(i);
				classes.put((String) obj.get("fullName"), obj);
			}
			
			classSpace = ClassSpaceTools.createUsualClassSpace(new GetBy2<ClassDescriptor, ClassSpace, String>()
			{
				@Override
				public ClassDescriptor getBy(ClassSpace cs, String name)
				{
					// Only names present in the first listing resolve; any other name yields null.
					DataObject cls = classes.get(name);
					
					if(null != cls)
					{
						return cs.parseDescriptor(cls);
					}
					
					return null;
				}
			});
			
			// Loads every listed class, so references between classes are parsed into the same
			// space.
			for(String c:classes.keySet())
			{
				classSpace.getClassByName(c);
			}
			
			// A top model name that cannot be resolved is left out of the result.
			for(String s:tops)
			{
				ClassDescriptor add = classSpace.getClassByName(s);
				if(null != add)
				{
					managedModels.add(add);
				}
			}
			
			managedModels = Collections.unmodifiableList(managedModels);
		}
		return managedModels;
	}
	public DinamicWebDbModel createModelInstance()
	{
		DinamicWebDbModel ret = new DinamicWebDbModel();
		// Binds the new model to this manager before it is returned or loaded.
		setOwnerDatabase(ret);
		return ret;
	}

	@Override
	public <B extends M> B createModel(ClassDescriptor cls) throws Exception
	{
		// cls is not used; every model is a plain DinamicWebDbModel.
		return (B) createModelInstance();
	}
	
	@Override
	public Set<String> getPermissions()
	{
		DataArray da = api.getPermissions();
		Set<String> ret = new HashSet<>();
		for(int i=0;i<da.size();++i)
		{
			// Each permission arrives as a string, and duplicates collapse in the set.
			ret.add(da.getString(i));
		}
		return ret;
	}
}
