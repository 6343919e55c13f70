/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez;

/**
 * A list of values.
 */
public interface DataArray extends DataCommon
{
	public int size();
	public Object get(int index);
	
	/**
	 * Appends a string, number, boolean, DataObject, DataArray or null.
	 */
	public void put(Object value);
	
	public default DataObject getObject(int index)
	{
		return (DataObject) get(index);
	}
	
	public default String getString(int index)
	{
		Object ret = get(index);
		return null == ret ? null : ret.toString();
	}
	
	public default void putObject(DataObject value)
	{
		put(value);
	}
	
	public default Object[] asJavaArray()
	{
		Object[] ret = new Object[size()];
		for(int i = 0; i < ret.length; ++i)
		{
			ret[i] = get(i);
		}
		return ret;
	}
}
