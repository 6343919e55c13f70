package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.interfaces.simple.getBy.GetBy2;
import eu.elsavel.webgsdb.frontend.modellayer.java.JavaClassDescriptor;

import java.util.ArrayList;
import java.util.Map;

public class ClassSpaceTools
{
	protected static final Map<String, Class> PRIMITIVES = Map.of("boolean", boolean.class, "byte", byte.class, "char", char.class, "short", short.class,
		"int", int.class, "long", long.class, "float", float.class, "double", double.class, "void", void.class);
	
	/**
	 * The letters naming primitive components in array names: "[I" is an int array.
	 */
	protected static final Map<String, String> ARRAY_COMPONENT_LETTERS = Map.of("Z", "boolean", "B", "byte", "C", "char", "S", "short",
		"I", "int", "J", "long", "F", "float", "D", "double");
	
	/**
	 * A class space whose loader also resolves array names and the primitive type names, which
	 * Class.forName does not load.
	 */
	public static ClassSpace createUsualClassSpace(GetBy2<ClassDescriptor, ClassSpace, String> loader)
	{
		return new ClassSpace(DinamicClassTools.addArrayFetch((cs, name) ->
		{
			Class primitive = PRIMITIVES.get(ARRAY_COMPONENT_LETTERS.getOrDefault(name, name));
			return null == primitive ? loader.getBy(cs, name) : new JavaClassDescriptor(primitive, new ArrayList<>());
		}));
	}
}
