/*
 * Runtime-retained annotation that records one class in its structClass element.
 */
package eu.elsavel.webgsdb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FrontendStructureType
{
	Class<?> structClass();
}
