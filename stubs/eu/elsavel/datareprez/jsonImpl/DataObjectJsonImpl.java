/* Stand-in for the maker's data representation library, which no registry serves: a data object
 * over org.json. */
package eu.elsavel.datareprez.jsonImpl;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.convertFrom.DataReprezType;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataObjectJsonImpl extends JsonDataCommon implements DataObject
{
	protected final JSONObject json;
	
	public DataObjectJsonImpl()
	{
		this(new JSONObject());
	}
	
	public DataObjectJsonImpl(JSONObject json)
	{
		this.json = json;
	}
	
	/**
	 * JSON values in data form: objects and arrays wrapped, JSON null as null.
	 */
	protected static Object wrap(Object o)
	{
		if(o instanceof JSONObject)
		{
			return new DataObjectJsonImpl((JSONObject) o);
		}
		if(o instanceof JSONArray)
		{
			return new DataArrayJsonImpl((JSONArray) o);
		}
		return JSONObject.NULL.equals(o) ? null : o;
	}
	
	protected static Object unwrap(Object o)
	{
		if(o instanceof DataObjectJsonImpl)
		{
			return ((DataObjectJsonImpl) o).json;
		}
		if(o instanceof DataArrayJsonImpl)
		{
			return ((DataArrayJsonImpl) o).json;
		}
		return null == o ? JSONObject.NULL : o;
	}
	
	@Override
	public Object get(String key)
	{
		return opt(key);
	}
	
	@Override
	public Object opt(String key)
	{
		return wrap(json.opt(key));
	}
	
	@Override
	public String optString(String key)
	{
		Object ret = opt(key);
		return null == ret ? null : ret.toString();
	}
	
	@Override
	public DataObject optObject(String key)
	{
		Object ret = opt(key);
		return ret instanceof DataObject ? (DataObject) ret : null;
	}
	
	@Override
	public DataArray optArray(String key)
	{
		Object ret = opt(key);
		return ret instanceof DataArray ? (DataArray) ret : null;
	}
	
	@Override
	public boolean getBoolean(String key)
	{
		return json.optBoolean(key);
	}
	
	@Override
	public int getInt(String key)
	{
		return json.optInt(key);
	}
	
	@Override
	public void put(String key, Object value)
	{
		if(null == value)
		{
			json.remove(key);
		}
		else
		{
			json.put(key, unwrap(value));
		}
	}
	
	@Override
	public String[] keys()
	{
		return json.keySet().toArray(new String[0]);
	}
	
	@Override
	public boolean has(String key)
	{
		return json.has(key);
	}
	
	@Override
	public int size()
	{
		return json.length();
	}
	
	@Override
	public DataReprezType getDataReprezType()
	{
		return DataReprezType.OBJECT;
	}
	
	@Override
	public String toString()
	{
		return json.toString();
	}
}
