/* Stand-in for the maker's interface library, which no registry serves. */
package eu.elsavel.interfaces;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named properties of objects of one kind, each read by its examiner.
 */
public class ObjectWithPropertyStorage<T>
{
	protected final Map<String, GetBy1<Object, Object>> examiners = new LinkedHashMap<>();
	
	public void addExaminer(String key, GetBy1<Object, Object> examiner)
	{
		examiners.put(key, examiner);
	}
	
	public Object get(T obj, String key)
	{
		GetBy1<Object, Object> ex = examiners.get(key);
		return null == ex ? null : ex.getBy(obj);
	}
	
	public String[] keys()
	{
		return examiners.keySet().toArray(new String[0]);
	}
}
