/*
 * Declares the remote database operations, which exchange DataObject and DataArray values. They
 * list the accessible classes, permissions and managed models, fetch model metadata, run selects,
 * and create, read, update and delete records addressed by model name and numeric id.
 */
package eu.elsavel.webgsdb.api;

import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataObject;

public interface RemoteGsdbApi
{
	public DataArray getAllAccessableClass();
	public DataArray getPermissions();
	public DataArray select(String className, DataObject criteria, DataArray options);
	public String[] getManagedModels();
	public DataObject getModelMetadata(String modelName);
	public DataObject getById(String model, long id);
	public DataObject update(String model, DataObject data);
	public DataObject create(String model, DataObject data);
	public DataObject delete(String model, long id, DataObject deleteInstruction);
	public void fork(String name);
}
