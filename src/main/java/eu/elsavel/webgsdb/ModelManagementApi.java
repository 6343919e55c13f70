/*
 * Operations a frontend uses to inspect and change stored models, addressed by class name. It
 * covers listing managed models, describing their types, reading by id or by criteria, writing
 * with validation results, and reporting permissions and the backend database. Create, update and
 * delete return a ValidationResult with translation-friendly entries.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.generic.annotations.Ignore;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;

import hu.ddsi.java.database.GenericStoreDatabase;

import java.util.List;
import java.util.Set;

public interface ModelManagementApi
{
	public String[]							getManagedModels();
	public GenericModelManagementApi.ModelMetadata	getModelMetadata(String cls) throws Exception;
	
	public List<ClassDescriptor> getAllAccessableClass();
	
	//dinamic data manipulations from the frontend
	public WebDbModel getById(String cls, long id) throws Throwable;
	public List<WebDbModel> select(String cls, DataObject criteria, DataArray selectionExtra) throws Exception;
	
	public ValidationResult<TranslationFriendlyValidationEntry> update(String cls, DataObject obj) throws Exception;
	public ValidationResult<TranslationFriendlyValidationEntry> create(String cls, DataObject obj) throws Exception;
	/**
	 * deleteInstruction is passed with the id to the implementation, which gives it its meaning.
	 */
	public ValidationResult<TranslationFriendlyValidationEntry> delete(String cls, long id, DataObject deleteInstruction) throws Exception;
	
	public Set<String> getPermissions();
	public void fork(String name);
	
	@Ignore
	public GenericStoreDatabase getBackendDatabase();
}
