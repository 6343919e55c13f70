/*
 * Declares queries that return the top type names and every available class descriptor.
 */
package eu.elsavel.webgsdb.api.type;

import eu.elsavel.classes.ClassDescriptor;

import java.util.List;

public interface DataTypeApi
{
	List<String> getTopTypes();
	List<ClassDescriptor> getAllAvailableClasses();
}
