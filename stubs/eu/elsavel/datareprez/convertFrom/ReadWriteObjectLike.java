/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez.convertFrom;

/**
 * An ObjectLike whose values can also be written, from trusted or from user data.
 */
public interface ReadWriteObjectLike extends ObjectLike
{
	public void unset(String key);
	public void loadFrom(ObjectLike from);
	public void loadFromUser(ObjectLike from);
}
