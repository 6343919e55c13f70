/*
 * Describes one field of a described type: its owner, name, type and modifiers, plus extra
 * attributes, user access and a translation symbol.
 */
package eu.elsavel.classes;

import eu.elsavel.webgsdb.commons.FieldExtraAttributes;

public interface ClassFieldDescriptor
{
	public ClassDescriptor getOwnerModel();
	
	public FieldExtraAttributes getExtraAttributes();
	public boolean isUserAccessible();
	public String getTranslationSymbol();
	
	public String getName();
	public ClassDescriptor getType();
	
	public int getModifiers();
}
