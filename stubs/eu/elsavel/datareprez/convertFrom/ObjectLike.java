/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez.convertFrom;

import eu.elsavel.interfaces.ObjectWithProperty;

/**
 * Something read like a data object: named values.
 */
public interface ObjectLike extends ObjectWithProperty
{
	public DataReprezType getDataReprezType();
	public boolean has(String key);
	public int size();
}
