/*
 * Tests how a stored Person reads and writes as named data. The helper `stored` creates a Person
 * through the management api and fetches it back by name, so each test works on instances the
 * database owns. `readsAsData` checks the key order and how enums and references read.
 * `setConvertsUserValues` checks how written values are converted or rejected. `parseAndClone`
 * checks building a model from data and copying it.
 */
package eu.elsavel.webgsdb;

import static eu.elsavel.webgsdb.TestModels.obj;
import static org.junit.jupiter.api.Assertions.*;

import eu.elsavel.webgsdb.TestModels.Color;
import eu.elsavel.webgsdb.TestModels.Person;

import hu.ddsi.java.database.GenericStorage;

import java.util.List;

import org.junit.jupiter.api.Test;

class WebDbModelTest
{
	/**
	 * JUnit 5 makes a new test instance for each test method by default, so each test gets its own
	 * api and starts with no stored Person.
	 */
	GenericModelManagementApi api = TestModels.api(false);
	
	/**
	 * Returns the first Person found with that name, so storing the same name twice in one test
	 * gives back the earlier one. The name is pasted into the query text, so an apostrophe in it
	 * would break that text.
	 */
	Person stored(String name) throws Exception
	{
		api.create("Person", obj("{name:'"+name+"'}"));
		List<WebDbModel> all = api.select("Person", obj("{o:'eq', f:'name', v:'"+name+"'}"), null);
		return (Person) all.get(0);
	}
	
	@Test
	void readsAsData() throws Exception
	{
		Person ann = stored("Ann");
		Person bob = stored("Bob");
		bob.color = Color.RED;
		bob.friend = ann;
		bob.others = new Person[]{ann, null};
		
		// Key order is checked: do and class come first, then createdOn and lastModify, then
		// Person's own fields.
		assertEquals(List.of("do", "class", "createdOn", "lastModify", "name", "age", "color", "friend", "others", "scores", "note", "address"), List.of(bob.keys()));
		assertEquals(12, bob.size());
		assertTrue(bob.has("age"));
		assertFalse(bob.has("secret"));
		assertEquals(bob.getModelId(), bob.get("do"));
		assertEquals(Person.class.getName(), bob.getModelClass());
		assertEquals("RED", bob.get("color"));
		assertEquals(ann.getModelId(), bob.get("friend"));
		// References read as model ids rather than objects, and a null slot in a reference array
		// reads as -1.
		assertArrayEquals(new Long[]{ann.getModelId(), -1L}, (Long[]) bob.get("others"));
	}
	
	@Test
	void setConvertsUserValues() throws Exception
	{
		Person ann = stored("Ann");
		Person bob = stored("Bob");
		assertTrue(bob.set("age", 7L));
		assertTrue(bob.set("color", "GREEN"));
		// A reference accepts the id as a string and resolves it to the very same stored instance,
		// as assertSame shows. Arrays accept text such as "[id]".
		assertTrue(bob.set("friend", String.valueOf(ann.getModelId())));
		assertTrue(bob.set("others", "["+ann.getModelId()+"]"));
		assertEquals(7, bob.age);
		assertEquals(Color.GREEN, bob.color);
		assertSame(ann, bob.friend);
		assertArrayEquals(new Person[]{ann}, bob.others);
		assertTrue(bob.set("scores", "[4, 5]"));
		assertArrayEquals(new int[]{4, 5}, bob.scores);
		
		assertTrue(bob.set("others", obj("{a:["+bob.getModelId()+", "+ann.getModelId()+"]}").get("a")));
		assertArrayEquals(new Person[]{bob, ann}, bob.others);
		assertTrue(bob.set("address", obj("{city:'Pecs'}")));
		assertEquals("Pecs", new org.json.JSONObject(bob.address).get("city"));
		
		// Unconvertible text and null both return false and leave age at 7. An unknown key also
		// returns false, yet its value is still kept and readable through get.
		assertFalse(bob.set("age", "many"));
		assertFalse(bob.set("age", null));
		assertEquals(7, bob.age);
		assertFalse(bob.set("unknown", 5));
		assertEquals(5, bob.get("unknown"));
	}
	
	@Test
	void parseAndClone() throws Exception
	{
		// Without a database, plain fields are still filled; createdOn 0 becomes a Date at epoch
		// millisecond 0.
		Person p = WebDbModel.parse(null, Person.class, obj("{name:'Ann', age:3, createdOn:0}"));
		assertEquals("Ann", p.name);
		assertEquals(3, p.age);
		assertEquals(0, p.createdOn.getTime());
		
		Person ann = stored("Ann");
		// With the owner database given, a reference id resolves to the instance already loaded
		// there.
		assertSame(ann, WebDbModel.parse(GenericStorage.getOwnerDatabase(ann), Person.class, obj("{friend:"+ann.getModelId()+"}")).friend);
		// The clone is a separate object, yet it keeps the model id and the owner database.
		Person c = (Person) ann.clone();
		c.name = "Other";
		assertEquals("Ann", ann.name);
		assertEquals(ann.getModelId(), c.getModelId());
		assertSame(GenericStorage.getOwnerDatabase(ann), GenericStorage.getOwnerDatabase(c));
	}
}
