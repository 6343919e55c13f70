/* Stand-in for the maker's validation library, which no registry serves. */
package eu.elsavel.verify;

import java.util.Map;

/**
 * A validation message given as a translation key and the parameters of its text.
 */
public class LanguageTranslatableValidationEntry
{
	public final String translationKey;
	public final Map<String, String> parameters;
	
	public LanguageTranslatableValidationEntry(String translationKey, Map<String, String> parameters)
	{
		this.translationKey = translationKey;
		this.parameters = parameters;
	}
	
	@Override
	public String toString()
	{
		return translationKey+parameters;
	}
}
