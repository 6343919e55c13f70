/*
 * Read-only variant of the model API: reads, metadata, class discovery and permissions are
 * inherited unchanged. Create, update and delete each throw a RuntimeException before resolving
 * the class name or touching the database, so even an unknown model name gets the read-only error.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.datareprez.DataObject;
import eu.elsavel.interfaces.simple.SimpleGet;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;

import hu.ddsi.java.database.GenericStoreDatabase;

import java.util.Set;

public class GenericModelManagementRoApi extends GenericModelManagementApi
{
	public GenericModelManagementRoApi(SimpleGet<GenericStoreDatabase> srcGdb, SimpleGet<Set<String>> permission, Class<? extends WebDbModel>... classes)
	{
		// Registers classes exactly as the parent does, so names resolve the same way.
		super(srcGdb, permission, classes);
	}
	
	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> update(String cls, DataObject obj) throws Exception
	{
		throw new RuntimeException("Read Only database");
	}
	
	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> create(String cls, DataObject obj) throws Exception
	{
		throw new RuntimeException("Read Only database");
	}
	
	@Override
	public ValidationResult<TranslationFriendlyValidationEntry> delete(String cls, long id, DataObject deleteInstruction) throws Exception
	{
		throw new RuntimeException("Read Only database");
	}
}
