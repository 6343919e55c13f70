/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database.fieldAnnotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field that is not stored.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GenericStoreIgnore
{
}
