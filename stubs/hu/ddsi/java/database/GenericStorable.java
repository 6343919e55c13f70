/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

import java.io.Serializable;

/**
 * Anything a GenericStoreDatabase stores.
 */
public interface GenericStorable extends Serializable
{
}
