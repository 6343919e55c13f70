/*
 * Generic contract for loading, changing and querying WebDbModel records described by
 * ClassDescriptor values. Reads return the models themselves, while update, create and delete
 * return a ValidationResult. The bound B lets a caller receive a subtype of M without writing a
 * cast.
 */
package eu.elsavel.webgsdb.frontend.modellayer;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.verify.LanguageTranslatableValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.WebDbModel;

import hu.ddsi.java.database.GenericStoreQueryBuilder;

import java.util.List;
import java.util.Set;

public interface ModelManager<M extends WebDbModel>
{
	/**
	 * Declared to throw Throwable, so callers must handle any failure from the lookup.
	 */
	public <B extends M> B getById(ClassDescriptor cls, long id) throws Throwable;

	public <B extends M> ValidationResult<LanguageTranslatableValidationEntry> update(ClassDescriptor cls, DataObject obj);

	public <B extends M> ValidationResult<LanguageTranslatableValidationEntry> create(ClassDescriptor cls, DataObject obj);

	public <B extends M> List<B> select(ClassDescriptor cls, GenericStoreQueryBuilder.LogicalGroup criteria);

	public <B extends M> ValidationResult<LanguageTranslatableValidationEntry> delete(ClassDescriptor cls, long id, DataObject deleteInstruction);

	/**
	 * Returns the descriptors of the models that this manager offers at top level.
	 */
	public List<ClassDescriptor> getManagedModels();
	
	public <B extends M> B createModel(ClassDescriptor cls) throws Exception;
	
	public Set<String> getPermissions();
}
