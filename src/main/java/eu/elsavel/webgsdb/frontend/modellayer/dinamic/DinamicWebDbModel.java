/*
 * WebDbModel whose validate and delete both report failure by returning false, and neither adds
 * any entries.
 */
package eu.elsavel.webgsdb.frontend.modellayer.dinamic;

import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.webgsdb.WebDbModel;

import java.util.Collection;

public class DinamicWebDbModel extends WebDbModel
{
	@Override
	public boolean validate(Collection<TranslationFriendlyValidationEntry> errors)
	{
		return false;
	}

	@Override
	public boolean delete(Collection<TranslationFriendlyValidationEntry> reportEntries)
	{
		return false;
	}
}
