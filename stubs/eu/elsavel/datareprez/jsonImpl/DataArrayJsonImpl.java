/* Stand-in for the maker's data representation library, which no registry serves: a data array
 * over org.json. */
package eu.elsavel.datareprez.jsonImpl;

import eu.elsavel.datareprez.DataArray;

import org.json.JSONArray;

public class DataArrayJsonImpl extends JsonDataCommon implements DataArray
{
	protected final JSONArray json;
	
	public DataArrayJsonImpl()
	{
		this(new JSONArray());
	}
	
	public DataArrayJsonImpl(JSONArray json)
	{
		this.json = json;
	}
	
	@Override
	public int size()
	{
		return json.length();
	}
	
	@Override
	public Object get(int index)
	{
		return DataObjectJsonImpl.wrap(json.opt(index));
	}
	
	@Override
	public void put(Object value)
	{
		json.put(DataObjectJsonImpl.unwrap(value));
	}
	
	@Override
	public String toString()
	{
		return json.toString();
	}
}
