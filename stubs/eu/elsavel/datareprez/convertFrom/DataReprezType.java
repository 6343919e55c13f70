/* Stand-in for the maker's data representation library, which no registry serves. */
package eu.elsavel.datareprez.convertFrom;

public enum DataReprezType
{
	OBJECT,
	ARRAY
}
