/* Stand-in for the maker's annotation library, which no registry serves. */
package eu.elsavel.generic.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member that remote access leaves out.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore
{
}
