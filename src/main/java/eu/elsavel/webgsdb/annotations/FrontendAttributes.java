/*
 * Runtime-retained annotation that groups several FrontendAttribute key and value pairs into one
 * array.
 */
package eu.elsavel.webgsdb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FrontendAttributes
{
	FrontendAttribute[] attributes();
}
