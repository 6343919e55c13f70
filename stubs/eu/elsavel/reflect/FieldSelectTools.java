/* Stand-in for the maker's reflection library, which no registry serves. */
package eu.elsavel.reflect;

import eu.elsavel.interfaces.simple.getBy.GetBy1;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldSelectTools
{
	public static final GetBy1<Boolean, Field> SELECT_ALL_INSTANCE_FIELD = f -> !Modifier.isStatic(f.getModifiers());
}
