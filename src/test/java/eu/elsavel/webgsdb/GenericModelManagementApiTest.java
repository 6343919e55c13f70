/*
 * Exercises GenericModelManagementApi against an in-memory database that serves only
 * TestModels.Person. The create helper stores a model and returns it by selecting all models, and
 * the other tests use it to build their data. Together the tests cover lookup of models by short
 * or full name, creating, updating and deleting with their validation results, reference checks on
 * delete, the criteria format of select, class description, metadata, permissions, and the
 * read-only variant.
 */
package eu.elsavel.webgsdb;

import static eu.elsavel.webgsdb.TestModels.obj;
import static org.junit.jupiter.api.Assertions.*;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;
import eu.elsavel.webgsdb.TestModels.Person;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GenericModelManagementApiTest
{
	/**
	 * JUnit Jupiter makes a new test instance per method by default, so each test gets its own
	 * fresh database.
	 */
	GenericModelManagementApi api = TestModels.api(false);
	
	Person create(String json) throws Exception
	{
		// create returns only a validation result. The helper therefore fetches the new model as
		// the last one that select returns, which relies on select keeping the order of creation.
		assertTrue(api.create("Person", obj(json)).valid);
		// An "and" group with an empty condition list matches every model.
		List<WebDbModel> all = api.select("Person", obj("{r:'and', c:[]}"), null);
		return (Person) all.get(all.size() - 1);
	}
	
	@Test
	void managedModelsByEitherName()
	{
		assertArrayEquals(new String[]{Person.class.getName()}, api.getManagedModels());
		// The short name and the full name resolve to the same descriptor object.
		assertSame(api.fetchClass("Person"), api.fetchClass(Person.class.getName()));
		assertEquals("Unknown model class: Nobody", assertThrows(RuntimeException.class, () -> api.fetchClass("Nobody")).getMessage());
	}
	
	@Test
	void createStoresOnlyValidModels() throws Exception
	{
		Person friend = create("{name:'Ann'}");
		Date past = new Date(0);
		// age given as '42' is converted to the int 42, color is set by its name, and friend is
		// set by id to the very same instance. createdOn and lastModify given as 0 are replaced,
		// and the unknown key "extra" is kept in the extra data map.
		Person p = create("{name:'Bob', age:'42', color:'GREEN', friend:"+friend.getModelId()+", createdOn:0, lastModify:0, extra:1}");
		assertEquals(42, p.age);
		assertEquals(TestModels.Color.GREEN, p.color);
		assertSame(friend, p.friend);
		assertNotEquals(past, p.createdOn);
		assertNotEquals(past, p.lastModify);
		assertEquals(1, p.getExtraDataMap().get("extra"));
		
		// A missing name fails validate and nothing is stored, so only the two earlier models
		// remain.
		ValidationResult<TranslationFriendlyValidationEntry> bad = api.create("Person", obj("{age:3}"));
		assertFalse(bad.valid);
		assertEquals("required", bad.reportEntries.get(0).translationKey);
		assertEquals(2, api.select("Person", obj("{r:'and', c:[]}"), null).size());
	}
	
	@Test
	void getByIdGivesStoredModelOrNull() throws Throwable
	{
		Person p = create("{name:'Ann'}");
		assertSame(p, api.getById("Person", p.getModelId()));
		// An unknown id gives null rather than throwing.
		assertNull(api.getById("Person", 999));
	}
	
	@Test
	void updateAppliesOnlyValidChanges() throws Exception
	{
		Person p = create("{name:'Ann', age:1}");
		Date stored = p.lastModify;
		// The pause makes the new lastModify strictly later at the millisecond resolution of Date.
		Thread.sleep(2);
		assertTrue(api.update("Person", obj("{do:"+p.getModelId()+", age:2}")).valid);
		assertEquals(2, p.age);
		assertTrue(p.lastModify.after(stored));
		
		// The empty name makes this update invalid, and the valid age change is dropped with it:
		// an update is applied wholly or not at all.
		assertFalse(api.update("Person", obj("{do:"+p.getModelId()+", name:'', age:3}")).valid);
		assertEquals("Ann", p.name);
		assertEquals(2, p.age);
		
		assertEquals("id not specified.", assertThrows(RuntimeException.class, () -> api.update("Person", obj("{age:4}"))).getMessage());
		assertEquals("err_requested_element_not_exitst", assertThrows(RuntimeException.class, () -> api.update("Person", obj("{do:999}"))).getMessage());
	}
	
	@Test
	void deleteRefusesWhileReferenced() throws Throwable
	{
		Person ann = create("{name:'Ann'}");
		Person bob = create("{name:'Bob', friend:"+ann.getModelId()+"}");
		// others holds ann and a null element, and the null does not count as a reference.
		Person cid = create("{name:'Cid', others:["+ann.getModelId()+", null]}");
		
		ValidationResult<TranslationFriendlyValidationEntry> res = api.delete("Person", ann.getModelId(), null);
		assertFalse(res.valid);
		// There are two entries, one from bob's friend and one from cid's others, so each
		// referencing model is reported.
		assertEquals(2, res.reportEntries.size());
		assertEquals("db_referenced_in_use", res.reportEntries.get(0).translationKey);
		
		assertTrue(api.delete("Person", bob.getModelId(), null).valid);
		assertTrue(api.delete("Person", cid.getModelId(), null).valid);
		assertTrue(api.delete("Person", ann.getModelId(), null).valid);
		assertNull(api.getById("Person", ann.getModelId()));
		
		// A second delete of the same id reports that the object was not found instead of
		// throwing.
		res = api.delete("Person", ann.getModelId(), null);
		assertFalse(res.valid);
		assertEquals("db_object_by_id_not_found", res.reportEntries.get(0).translationKey);
	}
	
	Set<String> names(String criteria) throws Exception
	{
		return api.select("Person", obj(criteria), null).stream().map(m -> ((Person) m).name).collect(Collectors.toSet());
	}
	
	@Test
	void selectByCriteria() throws Exception
	{
		Person ann = create("{name:'Ann', age:30, color:'RED'}");
		create("{name:'Bob', age:40, color:'GREEN'}");
		create("{name:'Cid', age:50, color:'RED'}");
		
		// Operator names are case-insensitive ('GT', 'eq'), and f 'do' filters on the model id. In
		// the third query n:true negates its condition, so "not Ann" together with RED leaves only
		// Cid.
		assertEquals(Set.of("Bob", "Cid"), names("{o:'GT', n:false, f:'age', v:30}"));
		assertEquals(Set.of("Ann"), names("{o:'eq', n:false, f:'do', v:"+ann.getModelId()+"}"));
		assertEquals(Set.of("Cid"), names("{r:'and', c:[{o:'eq', f:'color', v:'RED'}, {o:'eq', n:true, f:'name', v:'Ann'}]}"));
		// An 'OR' group may hold a nested group that gives one condition under 'a' instead of a
		// list under 'c'. Here age <= 30 gives Ann and name in ['Bob'] gives Bob.
		assertEquals(Set.of("Ann", "Bob"), names("{r:'OR', c:[{o:'lte', f:'age', v:30}, {r:'and', a:{o:'in', f:'name', v:['Bob']}}]}"));
	}
	
	@Test
	void describesReachableClasses()
	{
		Set<String> names = api.getAllAccessableClass().stream().map(ClassDescriptor::getClassName).collect(Collectors.toSet());
		// Besides Person itself, the described classes include its super types, field types, array
		// and component types, primitives and interfaces such as Validatable.
		for(Class c:new Class[]{Person.class, WebDbModel.class, Object.class, TestModels.Color.class, TestModels.Address.class, Person[].class, int[].class, int.class, String.class, Date.class, eu.elsavel.verify.Validatable.class})
		{
			assertTrue(names.contains(c.getName()), c.getName());
		}
		ClassDescriptor person = api.classSpace.getClassByName(Person.class.getName());
		// Inherited createdOn and lastModify come before the declared fields, and the protected
		// secret is not listed.
		assertEquals(List.of("createdOn", "lastModify", "name", "age", "color", "friend", "others", "scores", "note", "address"), person.getAllField().stream().map(f -> f.getName()).collect(Collectors.toList()));
	}
	
	@Test
	void modelMetadataListsStoredFields() throws Exception
	{
		GenericModelManagementApi.ModelMetadata md = api.getModelMetadata("Person");
		assertEquals(Person.class, md.modelClass.cls);
		assertEquals(11, md.fields.length);
		assertEquals(10, md.modelClass.fields.length);
	}
	
	@Test
	void permissionsBackendAndFork()
	{
		int[] calls = {0};
		// The permission supplier is called on each getPermissions call, so the counter gives "p1"
		// and then "p2". fork is expected to throw on this api.
		GenericModelManagementApi counted = new GenericModelManagementApi(api::getDatabase, () -> Set.of("p"+(++calls[0])), Person.class);
		assertEquals(Set.of("p1"), counted.getPermissions());
		assertEquals(Set.of("p2"), counted.getPermissions());
		assertSame(api.getDatabase(), counted.getBackendDatabase());
		assertThrows(RuntimeException.class, () -> counted.fork("x"));
	}
	
	@Test
	void readOnlyApiOnlyReads() throws Exception
	{
		// The read-only api still answers select, but create, update and delete each throw.
		GenericModelManagementApi ro = TestModels.api(true);
		assertEquals(0, ro.select("Person", obj("{r:'and', c:[]}"), null).size());
		assertEquals("Read Only database", assertThrows(RuntimeException.class, () -> ro.create("Person", obj("{name:'A'}"))).getMessage());
		assertThrows(RuntimeException.class, () -> ro.update("Person", obj("{do:1}")));
		assertThrows(RuntimeException.class, () -> ro.delete("Person", 1, null));
	}
}
