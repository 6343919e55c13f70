/*
 * Runtime-retained annotation that carries one key string and one value string.
 */
package eu.elsavel.webgsdb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FrontendAttribute
{
	String key();
	String value();
}
