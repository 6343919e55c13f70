/*
 * Supplies the fixtures for GenericModelManagementApiTest. Person carries a field of each kind the
 * api has to handle: primitive, enum, self-reference, arrays, annotated fields and a protected
 * field. api(readOnly) makes a new in-memory database on each call and serves Person from it,
 * either through GenericModelManagementRoApi with only the "read" permission or through
 * GenericModelManagementApi with "read" and "write".
 */
package eu.elsavel.webgsdb;

import eu.elsavel.collection.map.OneShotMap;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.webgsdb.annotations.CustomFieldManager;
import eu.elsavel.webgsdb.annotations.FrontendAttribute;
import eu.elsavel.webgsdb.annotations.FrontendAttributes;
import eu.elsavel.webgsdb.annotations.FrontendStructureType;
import eu.elsavel.webgsdb.annotations.InputType;
import eu.elsavel.webgsdb.commons.FrontendFieldManager;

import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.jsonImpl.DataObjectJsonImpl;

import hu.ddsi.java.database.MemoryGenericStoreDatabase;

import java.util.Collection;
import java.util.Set;

import org.json.JSONObject;

/**
 * Model classes of the tests, data from JSON text, and an api serving them over a new in-memory database.
 */
public class TestModels
{
	public enum Color
	{
		RED,
		GREEN
	}
	
	/**
	 * Used only as the FrontendStructureType target, so only its class name reaches the field
	 * attributes.
	 */
	public static class Address
	{
		public String city;
	}
	
	/**
	 * An empty manager: only its class name is read, through CustomFieldManager.
	 */
	public static class NoteManager implements FrontendFieldManager<Person>
	{
	}
	
	public static class Person extends WebDbModel
	{
		public String name;
		public int age;
		public Color color;
		/**
		 * A self-reference that is set by id. References from friend and from others both block
		 * deleting the referenced Person.
		 */
		public Person friend;
		public Person[] others;
		public int[] scores;
		
		/**
		 * note gets three attribute keys: "label", plus the inputType and customFieldManager keys
		 * of FieldExtraAttributes.
		 */
		@FrontendAttributes(attributes = {@FrontendAttribute(key = "label", value = "Note")})
		@InputType(type = "textarea")
		@CustomFieldManager(managerClass = NoteManager.class)
		public String note;
		
		@FrontendStructureType(structClass = Address.class)
		public String address;
		
		/**
		 * Because it is not public, it is missing from the described fields and is not user
		 * accessible.
		 */
		protected String secret;
		
		@Override
		public boolean validate(Collection<TranslationFriendlyValidationEntry> entries)
		{
			// Only name is checked, and validate returns false right after adding its entry.
			if(null == name || name.isEmpty())
			{
				entries.add(new TranslationFriendlyValidationEntry("name", "required", new OneShotMap<>("field", "name")));
				return false;
			}
			return true;
		}
		
		@Override
		public boolean delete(Collection<TranslationFriendlyValidationEntry> entries)
		{
			return letDeleteIfNoRef(this, entries);
		}
	}
	
	public static DataObject obj(String json)
	{
		return new DataObjectJsonImpl(new JSONObject(json));
	}
	
	public static GenericModelManagementApi api(boolean readOnly)
	{
		MemoryGenericStoreDatabase db = new MemoryGenericStoreDatabase();
		// The supplier hands the same db to every call of the api, so all its operations share one
		// store.
		return readOnly ? new GenericModelManagementRoApi(() -> db, () -> Set.of("read"), Person.class) : new GenericModelManagementApi(() -> db, () -> Set.of("read", "write"), Person.class);
	}
}
