/*
 * Represents a class rebuilt from its description as one of three kinds, told apart by which
 * fields are set. A non-null componentType makes it an array, a non-null enums makes it an
 * enumeration, and otherwise it is a plain class with supers and fields. The factories fill these
 * fields, while classSpace is set later through setClassSpace. Its property view comes from
 * ClassDescriptorTools, so it can be described again in the form that was used to build it.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassDescriptorTools;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.collection.enumerations.EnumLike;
import eu.elsavel.collection.enumerations.EnumManager;
import eu.elsavel.interfaces.ObjectWithProperty;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * A class rebuilt from its description: a plain class with fields and super types, an enumeration
 * or an array type.
 */
public class DinamicClassDescriptor implements ClassDescriptor, ObjectWithProperty
{
	protected ClassSpace classSpace;
	protected String name;
	protected int modifiers;
	/**
	 * These empty defaults let arrays and enumerations report no super types and no fields instead
	 * of null.
	 */
	protected List<ClassDescriptor> supers = Collections.emptyList();
	protected List<DinamicClassField> fields = Collections.emptyList();
	protected EnumManager enums;
	protected ClassDescriptor componentType;
	
	/**
	 * Named as Java names arrays: "[L" + component + ";", "[" + component when the component is
	 * an array itself, or "[" + the component's letter when it is primitive ("[I" for int).
	 */
	public static DinamicClassDescriptor createArrayType(ClassDescriptor component)
	{
		DinamicClassDescriptor ret = new DinamicClassDescriptor();
		Class primitive = ClassSpaceTools.PRIMITIVES.get(component.getClassName());
		// Traced examples: component "int" becomes "[I" through a real int array class, component
		// "[I" becomes "[[I", and component "java.lang.String" becomes "[Ljava.lang.String;".
		ret.name = component.isArray() ? "["+component.getClassName() : null != primitive ? Array.newInstance(primitive, 0).getClass().getName() : "[L"+component.getClassName()+";";
		// Matches what reflection reports for an array class with a public component: public,
		// abstract and final.
		ret.modifiers = Modifier.PUBLIC | Modifier.ABSTRACT | Modifier.FINAL;
		ret.componentType = component;
		return ret;
	}
	
	public static DinamicClassDescriptor createEnumeration(String name, EnumLike[] values)
	{
		DinamicClassDescriptor ret = new DinamicClassDescriptor();
		ret.name = name;
		ret.modifiers = Modifier.PUBLIC | Modifier.FINAL;
		// A non-null enums is the only thing that marks this descriptor as an enumeration.
		ret.enums = new EnumManager(values);
		return ret;
	}
	
	public static DinamicClassDescriptor createClass(List<ClassDescriptor> supers, String name, int modifiers, DinamicClassField[] fields)
	{
		DinamicClassDescriptor ret = new DinamicClassDescriptor();
		ret.name = name;
		ret.modifiers = modifiers;
		// The unmodifiable list is a view, so later changes to the caller's list still show
		// through. List.of copies fields and throws on a null element.
		ret.supers = Collections.unmodifiableList(supers);
		ret.fields = List.of(fields);
		return ret;
	}
	
	@Override
	public String getClassName()
	{
		return name;
	}
	
	@Override
	public List<? extends ClassFieldDescriptor> getAllField()
	{
		return fields;
	}
	
	@Override
	public List<ClassDescriptor> getSuperTypes()
	{
		return supers;
	}
	
	@Override
	public boolean isEnum()
	{
		return null != enums;
	}
	
	@Override
	public boolean isInterface()
	{
		// Whether this is an interface is decided only by the modifier bits given at creation.
		return Modifier.isInterface(modifiers);
	}
	
	@Override
	public EnumManager getEnumManager()
	{
		return enums;
	}
	
	@Override
	public boolean isArray()
	{
		return null != componentType;
	}
	
	@Override
	public ClassDescriptor getComponentType()
	{
		return componentType;
	}
	
	@Override
	public int getModifiers()
	{
		return modifiers;
	}
	
	@Override
	public ClassSpace getClassSpace()
	{
		return classSpace;
	}
	
	@Override
	public void setClassSpace(ClassSpace classSpace)
	{
		// Stays null until a class space sets it; fields resolve their types through their own
		// classSpace, not through this one.
		this.classSpace = classSpace;
	}
	
	@Override
	public Object get(String key)
	{
		return ClassDescriptorTools.classPropGet(this, key);
	}
	
	@Override
	public String[] keys()
	{
		return ClassDescriptorTools.classPropKeys();
	}
}
