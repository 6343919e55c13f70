/*
 * Adapts a Java Class to the ClassDescriptor interface, answering type queries through reflection
 * on the wrapped class. Descriptors are normally obtained through getOfJavaClass, which keeps one
 * per Class in a shared concurrent map, so component and super types resolve to those same cached
 * instances. The enum manager, component type and super types are computed on first request and
 * then held in fields. JAVA_CLASS_LOADER loads a class by name and builds a new descriptor for it
 * directly, without going through that map.
 */
package eu.elsavel.webgsdb.frontend.modellayer.java;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassDescriptorTools;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.collection.enumerations.EnumManager;
import eu.elsavel.collection.enumerations.EnumTools;
import eu.elsavel.collection.map.MapTools;
import eu.elsavel.interfaces.ObjectWithProperty;
import eu.elsavel.interfaces.simple.getBy.GetBy1;
import eu.elsavel.interfaces.simple.getBy.GetBy2;
import eu.elsavel.reflect.FieldSelectTools;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class JavaClassDescriptor implements ClassDescriptor, ObjectWithProperty
{
	/**
	 * Only setClassSpace assigns this, so descriptors built in this class start with it null.
	 */
	protected ClassSpace classSpace;
	protected Class cls;
	protected EnumManager enums;
	protected List<JavaClassField> fields;
	protected ClassDescriptor componentType;
	
	/**
	 * Used by WRAP_CLASS, which then assigns cls and fields directly.
	 */
	protected JavaClassDescriptor()
	{
		
	}
	
	public JavaClassDescriptor(Class cls, List<JavaClassField> fields)
	{
		this.cls = cls;
		this.fields = fields;
	}
	
	@Override
	public String getClassName()
	{
		return cls.getName();
	}

	@Override
	public List<? extends ClassFieldDescriptor> getAllField()
	{
		return fields;
	}

	@Override
	public boolean isEnum()
	{
		return cls.isEnum();
	}

	@Override
	public EnumManager getEnumManager()
	{
		// Null means "not yet computed", but for a non-enum class getEnumConstants returns null,
		// so the check reruns on every call and null is returned.
		if(null == enums)
		{
			if(null == cls.getEnumConstants())
			{
				enums =  null;
			}
			else
			{
				enums = EnumTools.createFromEnumClass(cls);
			}
		}
		
		return enums;
	}

	@Override
	public boolean isArray()
	{
		return cls.isArray();
	}

	@Override
	public ClassDescriptor getComponentType()
	{
		if(null == componentType)
		{
			// Non-array classes have no component type; returning here leaves the field null, so
			// the lookup repeats on later calls.
			if(null == cls.getComponentType())
			{
				return null;
			}
			
			// For String[] this resolves to the cached descriptor of String.
			componentType = getOfJavaClass(cls.getComponentType());
		}
		
		return componentType;
	}
	
	protected static final ConcurrentMap<Class, JavaClassDescriptor> CLS_DESCRIPTORS = new ConcurrentHashMap<>();
	
	protected static final GetBy1<JavaClassDescriptor, Class> WRAP_CLASS = new GetBy1<JavaClassDescriptor, Class>()
	{
		@Override
		public JavaClassDescriptor getBy(Class clazz)
		{
			// A null Class gives a null descriptor instead of an exception.
			if(clazz == null)
			{
				return null;
			}
			
			JavaClassDescriptor ret = new JavaClassDescriptor();
			ret.cls = clazz;
			ret.fields = JavaClassField.wrapAll(Mirror.getClassData(clazz).selectFields(FieldSelectTools.SELECT_ALL_INSTANCE_FIELD));
			return ret;
		}
	};
	
	public static final GetBy2<ClassDescriptor, ClassSpace, String> JAVA_CLASS_LOADER = new GetBy2<ClassDescriptor, ClassSpace, String>()
	{
		@Override
		public ClassDescriptor getBy(ClassSpace space, String className)
		{
			try
			{
				// The space argument is ignored; the name is resolved with Class.forName.
				return WRAP_CLASS.getBy(Class.forName(className));
			}
			catch (ClassNotFoundException e)
			{
				Mirror.propagateAnyway(e);
				return null;
			}
		}
	};
	
	public static JavaClassDescriptor getOfJavaClass(Class javaClass)
	{
		// Reads the shared cache, with WRAP_CLASS as the factory for a Class not yet present.
		return MapTools.getOrCreate(CLS_DESCRIPTORS, javaClass, WRAP_CLASS);
	}
	
	@Override
	public int getModifiers()
	{
		return cls.getModifiers();
	}
	
	protected List<ClassDescriptor> supers;
	@Override
	public List<ClassDescriptor> getSuperTypes()
	{
		if(null == supers)
		{
			// The superclass comes first, then the interfaces in declaration order; interfaces and
			// Object have no superclass, so Object yields an empty list.
			List<ClassDescriptor> add = new ArrayList<>();
			Class superclass = cls.getSuperclass();
			if(null != superclass)
			{
				add.add(getOfJavaClass(superclass));
			}
			
			for(Class iface: cls.getInterfaces())
			{
				add.add(getOfJavaClass(iface));
			}
			
			// Wrapped as unmodifiable because this cached list is returned to every caller.
			supers = Collections.unmodifiableList(add);
		}
		
		return supers;
	}

	@Override
	public boolean isInterface()
	{
		return cls.isInterface();
	}

	public Object get(String key)
	{
		return ClassDescriptorTools.classPropGet(this, key);
	}

	public String[] keys()
	{
		return ClassDescriptorTools.classPropKeys();
	}

	@Override
	public ClassSpace getClassSpace()
	{
		return classSpace;
	}

	@Override
	public void setClassSpace(ClassSpace classSpace)
	{
		this.classSpace = classSpace;
	}
}
