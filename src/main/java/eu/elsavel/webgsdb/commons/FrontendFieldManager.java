package eu.elsavel.webgsdb.commons;

import eu.elsavel.webgsdb.WebDbModel;

/**
 * Handles one field of a model on the frontend; a model field names its manager class through
 * CustomFieldManager.
 */
public interface FrontendFieldManager<M extends WebDbModel>
{
}
