/* Stand-in for the maker's data representation library, which no registry serves: what the
 * org.json data object and array share. */
package eu.elsavel.datareprez.jsonImpl;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;

import java.nio.charset.StandardCharsets;

public abstract class JsonDataCommon implements DataCommon
{
	@Override
	public DataObject newObjectInstance()
	{
		return new DataObjectJsonImpl();
	}
	
	@Override
	public DataArray newArrayInstance()
	{
		return new DataArrayJsonImpl();
	}
	
	/**
	 * The JSON text in UTF-8.
	 */
	@Override
	public byte[] toBlob()
	{
		return toString().getBytes(StandardCharsets.UTF_8);
	}
}
