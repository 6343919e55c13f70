/*
 * Caches ClassDescriptor objects by full class name and builds the missing ones on demand.
 * getClassByName asks a loader function, which receives this space so it can resolve referenced
 * classes through the same cache. parseDescriptor turns a DataObject description into an array,
 * enumeration or class descriptor. It recurses into component, super and interface types, given
 * either as name strings or as nested objects. Every registered descriptor is bound to this space,
 * and the first descriptor registered under a name keeps that slot.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.asserts.AssertArgument;
import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.collection.CollectionTools;
import eu.elsavel.collection.enumerations.EnumLike;
import eu.elsavel.collection.enumerations.SimpleEnumLike;
import eu.elsavel.collection.map.MapTools;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.interfaces.simple.getBy.GetBy1;
import eu.elsavel.interfaces.simple.getBy.GetBy2;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.webgsdb.commons.FieldExtraAttributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ClassSpace
{
	/**
	 * Filled both by on-demand loading in getClassByName and by registerClass.
	 */
	protected final ConcurrentMap<String, ClassDescriptor> knowClasses = new ConcurrentHashMap<>();
	/**
	 * The loader takes the space as its first argument, so it can call back into getClassByName or
	 * parseDescriptor for nested types.
	 */
	protected final GetBy2<ClassDescriptor, ClassSpace, String> classLoader;
	
	public ClassSpace(GetBy1<ClassDescriptor, String> classLoader)
	{
		// Adapts a name-only loader by ignoring the space argument.
		this.classLoader = (cs, name) -> classLoader.getBy(name); 
	}
	
	public ClassSpace(GetBy2<ClassDescriptor, ClassSpace, String> classLoader)
	{
		this.classLoader = classLoader;
	}
	
	public ClassDescriptor getClassByName(String name)
	{
		// The loader may itself call registerClass for this key while it runs, for example through
		// parseDescriptor.
		return (ClassDescriptor) MapTools.getOrCreate(knowClasses, name, key -> classLoader.getBy(this, key));
	}
	
	public void registerClass(String className, ClassDescriptor classDescriptor)
	{
		// The descriptor is rebound to this space even when the name is already taken; putIfAbsent
		// then leaves the existing entry in place.
		classDescriptor.setClassSpace(this);
		knowClasses.putIfAbsent(className, classDescriptor);
	}
	
	public ClassDescriptor tryGetClass(String key)
	{
		return knowClasses.get(key);
	}
	
	public ClassDescriptor parseDescriptor(DataObject obj)
	{
		String key = obj.getString("fullName");
		// A description without fullName is rejected before any lookup.
		AssertArgument.assertNotNull(key, "fullName");
		ClassDescriptor ret = tryGetClass(key);
		
		if(null != ret)
		{
			registerClass(key, ret);
			return ret;
		}
		
		ret = parseDescriptorUnit(obj);
		
		if(null != ret)
		{
			registerClass(key, ret);
		}
		
		return ret;
	}

	/**
	 * Builds a loader that resolves a name with Class.forName and converts the Class through the
	 * given wrapper. Lookup failures go to Mirror.propagateAnyway, and null comes back only if
	 * that call returns.
	 */
	public static GetBy2<ClassDescriptor, ClassSpace, String>  createJavaNativeClassLoader(GetBy1<ClassDescriptor, Class> wrapper)
	{
		return new GetBy2<ClassDescriptor, ClassSpace, String>()
		{
			@Override
			public ClassDescriptor getBy(ClassSpace cs, String name)
			{
				try
				{
					return wrapper.getBy(Class.forName(name));
				}
				catch(Exception e)
				{
					Mirror.propagateAnyway(e);
					return null;
				}
			}
		};
	}
	
	/**
	 * Picks a shape from the isArray and isEnum flags, checking isArray first. A non-null result
	 * is registered under fullName before it is returned.
	 */
	protected ClassDescriptor parseDescriptorUnit(DataObject obj)
	{
		String key = obj.getString("fullName");
		boolean isArray = obj.getBoolean("isArray");
		boolean isEnum = obj.getBoolean("isEnum");
		
		if(isArray)
		{
			// The component may be a name string or a nested description; if it cannot be
			// resolved, null is returned and nothing is registered.
			ClassDescriptor cd = fetchOrParseClass(obj.get("arrayComponent"));
			if(null == cd)
			{
				return null;
			}
			DinamicClassDescriptor ret = DinamicClassDescriptor.createArrayType(cd);
			registerClass(key, ret);
			return ret;
		}
		else if(isEnum)
		{
			DataArray raw = obj.getArray("enums");
			
			// Enumeration constants keep the order of the enums array and use only each entry's
			// name.
			EnumLike[] vals = new EnumLike[raw.size()];
			for(int i=0;i<vals.length;++i)
			{
				vals[i] = new SimpleEnumLike(raw.getObject(i).getString("name"));
			}
			DinamicClassDescriptor ret = DinamicClassDescriptor.createEnumeration(key, vals);
			registerClass(key, ret);
			return ret;
		}
		else
		{
			DataArray fields = obj.getArray("fields");

			DinamicClassField[] dcf = new DinamicClassField[fields.size()];
			for(int i=0;i<fields.size();++i)
			{
				DataObject field = fields.getObject(i);

				String dc = field.getString("declaringClass");
				String type = field.getString("type");	
				String name = field.getString("name");
				
				DataArray annotations = field.optArray("annotations");
				
				// The field's full name joins the declaring class and the field name, so
				// declaringClass "a.B" with name "x" gives "a.B.x". When the field has no
				// annotations array, no extra attributes are passed.
				dcf[i] = DinamicClassField.create(field.getInt("modifiers"), this, type, name, dc+"."+name, true, null == annotations?null:FieldExtraAttributes.parse(annotations));
			}
			ArrayList<ClassDescriptor> supers = new ArrayList<>();
			
			// superClass is optional, but superInterfaces below must be present.
			Object sc = obj.opt("superClass");
			
			if(null != sc )
			{
				supers.add(fetchOrParseClass(sc));
			}
			
			DataArray arr = obj.getArray("superInterfaces");
			for(int i=0;i<arr.size();++i)
			{
				supers.add(fetchOrParseClass(arr.getObject(i)));
			}
			
			DinamicClassDescriptor ret = DinamicClassDescriptor.createClass(supers, key, obj.getInt("modifiers"), dcf);
			
			// The fields are created before their class exists, so their owner is filled in once
			// the descriptor is built.
			for(DinamicClassField f:dcf)
			{
				f.ownerClass = ret;
			}
			registerClass(key, ret);
			return ret;
		}
	}
	
	/**
	 * Walks every known class through its supertypes, component type and field types, so that
	 * referenced classes get touched too. The shared set stops the recursion on cycles such as a
	 * class whose field has its own type.
	 */
	public void discoverAll()
	{
		Set<ClassDescriptor> discoveredClasses = new HashSet<>();
		for(ClassDescriptor c:knowClasses.values())
		{
			discoverType(discoveredClasses, c);
		}
	}
	
	protected void discoverType(Set<ClassDescriptor> discoveredClasses, ClassDescriptor c)
	{
		if(discoveredClasses.contains(c))
		{
			return;
		}
		discoveredClasses.add(c);
		
		// These calls are made only for their side effects; the results are discarded.
		c.getSuperTypes();
		c.getComponentType();
		
		for(ClassFieldDescriptor f:c.getAllField())
		{
			discoverType(discoveredClasses, f.getType());
		}
	}
	
	/**
	 * A String is looked up by name; anything else is cast to DataObject, so other types cause a
	 * ClassCastException.
	 */
	protected ClassDescriptor fetchOrParseClass(Object o)
	{
		if(o instanceof String)
		{
			return getClassByName((String) o);
		}
		return parseDescriptor((DataObject) o);
	}

	public Set<String> listClasses()
	{
		// Returns the live key view of the concurrent map, not a copy.
		return knowClasses.keySet();
	}
	
	public List<ClassDescriptor> getLoadedClasses()
	{
		// Unlike listClasses, this copies the values that are present at the moment of the call
		// into a new list.
		return (List<ClassDescriptor>) CollectionTools.inlineAdd(new ArrayList<ClassDescriptor>(), knowClasses.values());
	}
}
