/* Stand-in for the maker's validation library, which no registry serves. */
package eu.elsavel.verify;

import java.util.Map;

/**
 * A translatable validation message about one field.
 */
public class TranslationFriendlyValidationEntry extends LanguageTranslatableValidationEntry
{
	public final String field;
	
	public TranslationFriendlyValidationEntry(String field, String translationKey, Map<String, String> parameters)
	{
		super(translationKey, parameters);
		this.field = field;
	}
	
	@Override
	public String toString()
	{
		return field+": "+super.toString();
	}
}
