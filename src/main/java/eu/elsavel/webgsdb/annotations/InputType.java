/*
 * Runtime-retained annotation that holds a single input type name as a string.
 */
package eu.elsavel.webgsdb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InputType
{
	String type();
}
