/* Stand-in for the maker's annotation library, which no registry serves. */
package eu.elsavel.semantic.references;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field that user input may not set.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MayNotModified
{
}
