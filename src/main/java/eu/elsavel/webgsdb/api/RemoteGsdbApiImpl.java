/*
 * Adapts a ModelManagementApi to the RemoteGsdbApi. Each method forwards to api and converts the
 * answer: plain collections go through DataReprezTools.toData, models through
 * dataReprez.fromObjectLike, metadata is reduced to names, and validation results go through
 * serialize. The calls on api that declare checked failures run inside run, which needs no throws
 * clause on the interface methods. getManagedModels and fork pass straight through without
 * conversion.
 */
package eu.elsavel.webgsdb.api;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.DataReprezTools;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.GenericModelManagementApi;
import eu.elsavel.webgsdb.ModelManagementApi;
import eu.elsavel.webgsdb.WebDbModel;

import hu.ddsi.java.database.FieldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the RemoteGsdbApi from a ModelManagementApi, in the data representation of the
 * prototype: models and class descriptors as data objects, validation results as "valid" and
 * "reportEntries" (as SynchronServerModelAccess.parseValidationResult reads them), permissions as
 * an array. A failure of the api is thrown on as it is.
 */
public class RemoteGsdbApiImpl implements RemoteGsdbApi
{
	protected ModelManagementApi api;
	protected DataCommon dataReprez;
	
	public RemoteGsdbApiImpl(ModelManagementApi api, DataCommon dataReprez)
	{
		this.api = api;
		this.dataReprez = dataReprez;
	}
	
	/**
	 * Lets a lambda throw any Throwable, so run can wrap calls that throw checked exceptions.
	 */
	protected interface Call<T>
	{
		T call() throws Throwable;
	}
	
	protected static <T> T run(Call<T> call)
	{
		try
		{
			return call.call();
		}
		catch(Throwable e)
		{
			// The return after this call is only there so the method compiles, because the failure
			// is thrown on from here.
			Mirror.propagateAnyway(e);
			return null;
		}
	}
	
	protected DataObject serialize(ValidationResult<TranslationFriendlyValidationEntry> result)
	{
		// Entries are built as plain maps and converted by DataReprezTools.put. Their keys match
		// what parseValidationResult reads.
		DataObject ret = dataReprez.newObjectInstance();
		ret.putBoolean("valid", result.valid);
		List<Map<String, Object>> entries = new ArrayList<>();
		for(TranslationFriendlyValidationEntry e:result.reportEntries)
		{
			Map<String, Object> add = new HashMap<>();
			add.put("field", e.field);
			add.put("translationKey", e.translationKey);
			// The parameter map is passed as it is; the reading side takes each value as a string.
			add.put("parameters", e.parameters);
			entries.add(add);
		}
		DataReprezTools.put(ret, "reportEntries", entries);
		return ret;
	}
	
	@Override
	public DataArray getAllAccessableClass()
	{
		// The cast relies on toData turning the api's collection into an array.
		return (DataArray) DataReprezTools.toData(dataReprez, api.getAllAccessableClass());
	}
	
	@Override
	public DataArray getPermissions()
	{
		return (DataArray) DataReprezTools.toData(dataReprez, api.getPermissions());
	}
	
	@Override
	public DataArray select(String className, DataObject criteria, DataArray options)
	{
		return (DataArray) DataReprezTools.toData(dataReprez, run(() -> api.select(className, criteria, options)));
	}
	
	@Override
	public String[] getManagedModels()
	{
		return api.getManagedModels();
	}
	
	/**
	 * The model's class name as "modelClass" and the names of its stored fields as "fields".
	 */
	@Override
	public DataObject getModelMetadata(String modelName)
	{
		// Only the class name and the stored field names are sent, not the whole metadata object.
		GenericModelManagementApi.ModelMetadata md = run(() -> api.getModelMetadata(modelName));
		List<String> fields = new ArrayList<>();
		for(FieldData fd:md.fields)
		{
			// Each stored field contributes its reflective name; for the tests' Person the
			// metadata holds 11 such fields.
			fields.add(fd.f.getName());
		}
		DataObject ret = dataReprez.newObjectInstance();
		ret.putString("modelClass", md.modelClass.cls.getName());
		DataReprezTools.put(ret, "fields", fields);
		return ret;
	}
	
	@Override
	public DataObject getById(String model, long id)
	{
		WebDbModel ret = run(() -> api.getById(model, id));
		// A missing model stays null instead of becoming an empty object, so the client can tell
		// "not found" apart from a model.
		return null == ret ? null : dataReprez.fromObjectLike(ret);
	}
	
	@Override
	public DataObject update(String model, DataObject data)
	{
		// update, create and delete all answer with a serialized validation result, even when the
		// operation is refused.
		return serialize(run(() -> api.update(model, data)));
	}
	
	@Override
	public DataObject create(String model, DataObject data)
	{
		return serialize(run(() -> api.create(model, data)));
	}
	
	@Override
	public DataObject delete(String model, long id, DataObject deleteInstruction)
	{
		return serialize(run(() -> api.delete(model, id, deleteInstruction)));
	}
	
	@Override
	public void fork(String name)
	{
		api.fork(name);
	}
}
