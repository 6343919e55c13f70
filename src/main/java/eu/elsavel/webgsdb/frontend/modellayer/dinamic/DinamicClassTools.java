/*
 * Wraps a class loader so that JVM-style array names resolve to array descriptors. The component
 * is looked up through the class space, and any other name goes to the wrapped loader.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.interfaces.simple.getBy.GetBy2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DinamicClassTools
{
	/**
	 * Matches a single object array, so "[Lfoo.Bar;" yields "foo.Bar".
	 */
	protected static Pattern ONE_LEVEL_ARRAY = Pattern.compile("^\\[L(.*);$");
	/**
	 * Strips one bracket, so "[[Lfoo.Bar;" yields "[Lfoo.Bar;", which getClassByName resolves
	 * again. That second resolution goes through this wrapper only if the space uses it.
	 */
	protected static Pattern MULTI_LEVEL_ARRAY = Pattern.compile("^\\[(.*)$");
	
	public static GetBy2<ClassDescriptor, ClassSpace, String> addArrayFetch(GetBy2<ClassDescriptor, ClassSpace, String> classLoader)
	{
		return new GetBy2<ClassDescriptor, ClassSpace, String>()
		{
			@Override
			public ClassDescriptor getBy(ClassSpace cs, String name)
			{
				Matcher m = ONE_LEVEL_ARRAY.matcher(name);
				
				if(m.find())
				{
					ClassDescriptor cd = cs.getClassByName(m.group(1));
					if(null == cd)
					{
						return null;
					}
					return DinamicClassDescriptor.createArrayType(cd);
				}
				
				Matcher m1 = MULTI_LEVEL_ARRAY.matcher(name);
				
				if(m1.find())
				{
					ClassDescriptor cd = cs.getClassByName(m1.group(1));
					if(null == cd)
					{
						return null;
					}
					return DinamicClassDescriptor.createArrayType(cd);
				}
				
				return classLoader.getBy(cs, name);
			}
		};
	}
}
