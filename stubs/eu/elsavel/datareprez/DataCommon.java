/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez;

import eu.elsavel.interfaces.ObjectWithProperty;

/**
 * A data object or array of one representation; it makes new ones of the same representation.
 */
public interface DataCommon
{
	public DataObject newObjectInstance();
	public DataArray newArrayInstance();
	
	/**
	 * The text form of this data as bytes.
	 */
	public byte[] toBlob();
	
	/**
	 * A new data object of this representation holding the properties, converted as
	 * DataReprezTools.put does.
	 */
	public default DataObject fromObjectLike(ObjectWithProperty from)
	{
		DataObject ret = newObjectInstance();
		for(String k:from.keys())
		{
			DataReprezTools.put(ret, k, from.get(k));
		}
		return ret;
	}
}
