package eu.elsavel.webgsdb.commons;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The frontend attributes of a model field as key/value pairs: each FrontendAttribute of
 * FrontendAttributes under its own key, InputType, CustomFieldManager and FrontendStructureType
 * under the keys below. In data they are an array of objects {key, value}.
 */
public class FieldExtraAttributes
{
	public static final String INPUT_TYPE = "inputType";
	public static final String CUSTOM_FIELD_MANAGER = "customFieldManager";
	public static final String FRONTEND_STRUCTURE_TYPE = "frontendStructureType";
	
	protected final Map<String, String> attributes = new LinkedHashMap<>();
	
	public Map<String, String> getAttributes()
	{
		return attributes;
	}
	
	public static FieldExtraAttributes parse(DataArray arr)
	{
		FieldExtraAttributes ret = new FieldExtraAttributes();
		for(int i = 0; i < arr.size(); ++i)
		{
			DataObject kv = arr.getObject(i);
			ret.attributes.put(kv.getString("key"), kv.getString("value"));
		}
		return ret;
	}
}
