/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;

import java.util.ArrayList;
import java.util.List;

public class GenericStorageTools
{
	/**
	 * The first object of the class that meets the criteria, or null.
	 */
	public static <T extends GenericStorable> T getSingle(Class<T> cls, LogicalGroup lg, GenericStoreDatabase db) throws Exception
	{
		List<T> ret = new ArrayList<>();
		db.getAllObjectsByQuery(cls, lg, ret);
		return ret.isEmpty() ? null : ret.get(0);
	}
}
