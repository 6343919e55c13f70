/*
 * Acts as the client-side database behind the model layer. select sends the class name plus the
 * criteria and extra clauses, serialized in this instance's data representation, to
 * RemoteGsdbApi.select. It then builds one instance of the requested class per returned object,
 * making this database the owner before loading its data. parseValidationResult is the reading
 * side of RemoteGsdbApiImpl.serialize, with the same key names. api and dataReprez are set once in
 * the constructor and used by every select.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.verify.LanguageTranslatableValidationEntry;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.api.RemoteGsdbApi;
import eu.jvx.js.lib.JvxClientException;

import hu.ddsi.java.database.GenericStorage;
import hu.ddsi.java.database.GenericStoreQueryBuilder;
import hu.ddsi.java.database.GsdbExtraCaluse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's database: queries go to the server's select through the RemoteGsdbApi, and the
 * models made from the answers belong to this database.
 */
public class SynchronServerModelAccess extends RemoteGsdbDatabase
{
	protected RemoteGsdbApi api;
	protected DataCommon dataReprez;
	
	public SynchronServerModelAccess(RemoteGsdbApi api, DataCommon dataReprez)
	{
		this.api = api;
		this.dataReprez = dataReprez;
	}
	
	public void setOwnerDatabase(WebDbModel model)
	{
		// select calls this for each new model before loadFrom.
		GenericStorage.getOrCreateGenericStoreData(model).setOwnerDatabase(this);
	}
	
	/**
	 * Reads a validation result as the server sends it: "valid" and "reportEntries", each entry
	 * with "field", "translationKey" and "parameters".
	 */
	public static ValidationResult<LanguageTranslatableValidationEntry> parseValidationResult(DataObject obj)
	{
		ValidationResult<LanguageTranslatableValidationEntry> ret = new ValidationResult<>();
		// "valid" is read with getBoolean, while a missing "reportEntries" array is tolerated by
		// the loop's null check and leaves the list empty.
		ret.valid = obj.getBoolean("valid");
		DataArray entries = obj.getArray("reportEntries");
		for(int i = 0; null != entries && i < entries.size(); ++i)
		{
			DataObject e = entries.getObject(i);
			Map<String, String> params = new HashMap<>();
			DataObject p = e.optObject("parameters");
			// With no "parameters" object the map stays empty. Values are read with optString, so
			// every parameter arrives as a string.
			for(String k:null == p ? new String[0] : p.keys())
			{
				params.put(k, p.optString(k));
			}
			ret.reportEntries.add(new TranslationFriendlyValidationEntry(e.getString("field"), e.getString("translationKey"), params));
		}
		return ret;
	}
	
	@Override
	public <D extends WebDbModel> List<D> select(Class<D> cls, GenericStoreQueryBuilder.LogicalGroup lg, GsdbExtraCaluse... extra) throws JvxClientException
	{
		try
		{
			// Criteria and extra clauses are serialized with the same dataReprez that the answer
			// is read with.
			DataArray arr = api.select(cls.getName(), RemoteGsdbTools.serialize(lg, dataReprez), RemoteGsdbTools.serialize(extra, dataReprez));
			List<D> ret = new ArrayList<>();
			for(int i = 0; i < arr.size(); ++i)
			{
				// The model class needs a no-argument constructor; otherwise the reflective
				// failure is wrapped below.
				D add = cls.getDeclaredConstructor().newInstance();
				// The owner is set before loadFrom, which matches the order in which the model is
				// built.
				setOwnerDatabase(add);
				add.loadFrom(arr.getObject(i));
				ret.add(add);
			}
			return ret;
		}
		catch(Exception e)
		{
			// Any failure, whether from the api, serialization or reflection, ends the whole
			// select: models built so far are dropped and the cause is wrapped in
			// JvxClientException.
			throw new JvxClientException(e);
		}
	}
}
