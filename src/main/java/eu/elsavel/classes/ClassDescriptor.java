/*
 * Describes a type as a class, interface, enum or array: its name, fields, supertypes, modifiers,
 * enum values and component type. It also holds a ClassSpace that can be attached and read back.
 */
package eu.elsavel.classes;

import eu.elsavel.collection.enumerations.EnumManager;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpace;

import java.util.List;

public interface ClassDescriptor
{
	public String getClassName();
	public List<? extends ClassFieldDescriptor> getAllField();
	public List<ClassDescriptor> getSuperTypes();
	
	public boolean isEnum();
	public boolean isInterface();
	
	public EnumManager getEnumManager();
	
	public boolean isArray();
	
	public ClassDescriptor getComponentType();
	public int getModifiers();
	
	public ClassSpace getClassSpace();
	public void setClassSpace(ClassSpace cs);
}
