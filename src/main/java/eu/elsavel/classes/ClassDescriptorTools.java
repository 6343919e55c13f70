/*
 * Turns a ClassDescriptor into named properties. classPropKeys gives the key list, and
 * classPropGet computes each value from the descriptor on every call, caching nothing.
 * DinamicClassDescriptor answers its get and keys through these two methods, so rebuilt classes
 * show the same property shape as any other descriptor. A key outside KEYS yields null.
 */
package eu.elsavel.classes;

import eu.elsavel.collection.enumerations.EnumLike;
import eu.elsavel.webgsdb.commons.FieldExtraAttributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class descriptor as properties, in the form ClassSpace.parseDescriptor reads back. An absent
 * value is null.
 */
public class ClassDescriptorTools
{
	protected static final String[] KEYS = {"fullName", "modifiers", "isArray", "isEnum", "arrayComponent", "enums", "fields", "superClass", "superInterfaces"};
	
	public static String[] classPropKeys()
	{
		// Returns a clone, so callers cannot change the shared key array.
		return KEYS.clone();
	}
	
	/**
	 * enums are objects with "name"; fields objects with declaringClass, type, name, modifiers and
	 * annotations ({key, value} objects); superClass is a name, superInterfaces whole descriptors.
	 */
	public static Object classPropGet(ClassDescriptor cd, String key)
	{
		// An unknown key matches no case and falls through to the final return null.
		switch(key)
		{
			case "fullName": return cd.getClassName();
			case "modifiers": return cd.getModifiers();
			case "isArray": return cd.isArray();
			case "isEnum": return cd.isEnum();
			// The component is given by name rather than as a descriptor: for int[] this is "int".
			case "arrayComponent": return cd.isArray() ? cd.getComponentType().getClassName() : null;
			case "enums":
			{
				if(!cd.isEnum())
				{
					return null;
				}
				List<Map<String, Object>> ret = new ArrayList<>();
				for(EnumLike e:cd.getEnumManager().getValues())
				{
					// Map.of throws NullPointerException on a null value, so an enum value with a
					// null name would fail here.
					ret.add(Map.of("name", e.name()));
				}
				return ret;
			}
			case "fields":
			{
				List<Map<String, Object>> ret = new ArrayList<>();
				for(ClassFieldDescriptor f:cd.getAllField())
				{
					// A LinkedHashMap keeps the key order above. "annotations" is added only when
					// the field has extra attributes, so it is missing rather than empty
					// otherwise.
					Map<String, Object> add = new LinkedHashMap<>();
					add.put("declaringClass", f.getOwnerModel().getClassName());
					add.put("type", f.getType().getClassName());
					add.put("name", f.getName());
					add.put("modifiers", f.getModifiers());
					FieldExtraAttributes fea = f.getExtraAttributes();
					if(null != fea)
					{
						List<Map<String, String>> anns = new ArrayList<>();
						for(Map.Entry<String, String> kv:fea.getAttributes().entrySet())
						{
							anns.add(Map.of("key", kv.getKey(), "value", kv.getValue()));
						}
						add.put("annotations", anns);
					}
					ret.add(add);
				}
				return ret;
			}
			case "superClass":
			{
				// Returns the first non-null super type that is not an interface, or null when
				// there are only interfaces or no super types.
				for(ClassDescriptor s:cd.getSuperTypes())
				{
					if(null != s && !s.isInterface())
					{
						return s.getClassName();
					}
				}
				return null;
			}
			case "superInterfaces":
			{
				// Interfaces are kept as whole descriptors, unlike superClass. With none, the
				// result is an empty list, not null.
				List<ClassDescriptor> ret = new ArrayList<>();
				for(ClassDescriptor s:cd.getSuperTypes())
				{
					if(null != s && s.isInterface())
					{
						ret.add(s);
					}
				}
				return ret;
			}
		}
		return null;
	}
}
