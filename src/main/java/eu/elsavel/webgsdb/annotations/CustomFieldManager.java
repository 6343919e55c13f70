/*
 * Runtime-retained annotation that names a FrontendFieldManager implementation for some WebDbModel
 * type, so reflection can read it.
 */
package eu.elsavel.webgsdb.annotations;

import eu.elsavel.webgsdb.WebDbModel;
import eu.elsavel.webgsdb.commons.FrontendFieldManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomFieldManager
{
	Class<? extends FrontendFieldManager<? extends WebDbModel>> managerClass();
}
