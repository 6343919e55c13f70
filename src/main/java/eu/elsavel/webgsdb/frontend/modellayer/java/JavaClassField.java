/*
 * Wraps a reflective Field, and each getter reads that Field at call time. getExtraAttributes
 * gathers four annotation kinds into a single FieldExtraAttributes, and ClassDescriptorTools sends
 * them on as key/value pairs. Owner and type are turned into descriptors through
 * JavaClassDescriptor.getOfJavaClass.
 */
package eu.elsavel.webgsdb.frontend.modellayer.java;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.webgsdb.annotations.CustomFieldManager;
import eu.elsavel.webgsdb.annotations.FrontendAttribute;
import eu.elsavel.webgsdb.annotations.FrontendAttributes;
import eu.elsavel.webgsdb.annotations.FrontendStructureType;
import eu.elsavel.webgsdb.annotations.InputType;
import eu.elsavel.webgsdb.commons.FieldExtraAttributes;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Java field as a ClassFieldDescriptor. Its type and owner are resolved when asked, so wrapping
 * a self-referencing class does not recurse.
 */
public class JavaClassField implements ClassFieldDescriptor
{
	protected final Field field;
	
	public JavaClassField(Field field)
	{
		this.field = field;
	}
	
	public static List<JavaClassField> wrapAll(Field[] fields)
	{
		// Makes one wrapper per field, in the order of the given array.
		List<JavaClassField> ret = new ArrayList<>();
		for(Field f:fields)
		{
			ret.add(new JavaClassField(f));
		}
		return ret;
	}
	
	@Override
	public ClassDescriptor getOwnerModel()
	{
		return JavaClassDescriptor.getOfJavaClass(field.getDeclaringClass());
	}
	
	/**
	 * Read from the field's annotations; null when it has none of them.
	 */
	@Override
	public FieldExtraAttributes getExtraAttributes()
	{
		// A new object is built on every call, so changes made to a returned object are not kept.
		FieldExtraAttributes ret = new FieldExtraAttributes();
		Map<String, String> attrs = ret.getAttributes();
		FrontendAttributes fas = field.getAnnotation(FrontendAttributes.class);
		if(null != fas)
		{
			for(FrontendAttribute fa:fas.attributes())
			{
				// FrontendAttributes pairs are put in first, so a later InputType,
				// CustomFieldManager or FrontendStructureType replaces a pair with the same key;
				// for example, a pair with key "inputType" gives way to @InputType.
				attrs.put(fa.key(), fa.value());
			}
		}
		InputType it = field.getAnnotation(InputType.class);
		if(null != it)
		{
			attrs.put(FieldExtraAttributes.INPUT_TYPE, it.type());
		}
		CustomFieldManager cfm = field.getAnnotation(CustomFieldManager.class);
		if(null != cfm)
		{
			// Only the class name is stored; for the tests' Person.note this is
			// "eu.elsavel.webgsdb.TestModels$NoteManager".
			attrs.put(FieldExtraAttributes.CUSTOM_FIELD_MANAGER, cfm.managerClass().getName());
		}
		FrontendStructureType fst = field.getAnnotation(FrontendStructureType.class);
		if(null != fst)
		{
			attrs.put(FieldExtraAttributes.FRONTEND_STRUCTURE_TYPE, fst.structClass().getName());
		}
		return attrs.isEmpty() ? null : ret;
	}
	
	@Override
	public boolean isUserAccessible()
	{
		// Only public fields count as user accessible, so the tests' protected Person.secret gives
		// false.
		return Modifier.isPublic(field.getModifiers());
	}
	
	/**
	 * "declaringClass.name", as the client builds it.
	 */
	@Override
	public String getTranslationSymbol()
	{
		// For example, "eu.elsavel.webgsdb.TestModels$Person.name".
		return field.getDeclaringClass().getName()+"."+field.getName();
	}
	
	@Override
	public String getName()
	{
		return field.getName();
	}
	
	@Override
	public ClassDescriptor getType()
	{
		// Primitive types go through the same lookup; for instance, int gives the descriptor of
		// int.class.
		return JavaClassDescriptor.getOfJavaClass(field.getType());
	}
	
	@Override
	public int getModifiers()
	{
		return field.getModifiers();
	}
}
