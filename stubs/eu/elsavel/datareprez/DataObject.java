/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez;

import eu.elsavel.datareprez.convertFrom.ObjectLike;

/**
 * Named values. Reading an absent key gives null (false and 0 for the typed getters); get and opt
 * are the same.
 */
public interface DataObject extends DataCommon, ObjectLike
{
	public Object opt(String key);
	public String optString(String key);
	public DataObject optObject(String key);
	public DataArray optArray(String key);
	public boolean getBoolean(String key);
	public int getInt(String key);
	
	/**
	 * Stores a string, number, boolean, DataObject or DataArray; null removes the key.
	 */
	public void put(String key, Object value);
	
	public default String getString(String key)
	{
		return optString(key);
	}
	
	public default DataArray getArray(String key)
	{
		return optArray(key);
	}
	
	public default void putString(String key, String value)
	{
		put(key, value);
	}
	
	public default void putBoolean(String key, boolean value)
	{
		put(key, value);
	}
	
	public default void putObject(String key, DataObject value)
	{
		put(key, value);
	}
	
	public default void putArray(String key, DataArray value)
	{
		put(key, value);
	}
}
