/*
 * Holds the values given to create and hands them back unchanged, except the type, which is kept
 * as a name. getType looks that name up in classSpace on every call, so it can name a class that
 * is described after this field, as long as it is in the space by the time it is asked for.
 * ownerClass is public so the builder can set it after the owning descriptor exists.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.webgsdb.commons.FieldExtraAttributes;

/**
 * A field rebuilt from its description. Its type is a name, resolved in its class space when asked;
 * ownerClass is filled in once the owner is built.
 */
public class DinamicClassField implements ClassFieldDescriptor
{
	/**
	 * Null until the builder sets it, and getOwnerModel returns it as it is.
	 */
	public ClassDescriptor ownerClass;
	protected int modifiers;
	protected ClassSpace classSpace;
	protected String type;
	protected String name;
	protected String translationSymbol;
	protected boolean userAccessible;
	protected FieldExtraAttributes extraAttributes;
	
	public static DinamicClassField create(int modifiers, ClassSpace classSpace, String type, String name, String translationSymbol, boolean userAccessible, FieldExtraAttributes extraAttributes)
	{
		DinamicClassField ret = new DinamicClassField();
		ret.modifiers = modifiers;
		ret.classSpace = classSpace;
		ret.type = type;
		ret.name = name;
		ret.translationSymbol = translationSymbol;
		ret.userAccessible = userAccessible;
		ret.extraAttributes = extraAttributes;
		return ret;
	}
	
	@Override
	public ClassDescriptor getOwnerModel()
	{
		return ownerClass;
	}
	
	@Override
	public FieldExtraAttributes getExtraAttributes()
	{
		return extraAttributes;
	}
	
	@Override
	public boolean isUserAccessible()
	{
		return userAccessible;
	}
	
	@Override
	public String getTranslationSymbol()
	{
		return translationSymbol;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@Override
	public ClassDescriptor getType()
	{
		// Resolved on every call without caching; a field created with a null classSpace throws
		// NullPointerException here.
		return classSpace.getClassByName(type);
	}
	
	@Override
	public int getModifiers()
	{
		return modifiers;
	}
}
