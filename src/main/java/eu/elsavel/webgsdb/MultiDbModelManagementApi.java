/*
 * Adds listing, choosing and reporting a current named database to the model API.
 */
package eu.elsavel.webgsdb;

import java.util.List;

public interface MultiDbModelManagementApi extends ModelManagementApi
{
	public List<String> listDatabases();
	public void selectDatabase(String name);
	public String getSelectedDatabase();
}
