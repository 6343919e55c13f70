/*
 * Tests the remote chain. RemoteGsdbApiImpl wraps a server-side management api and answers in data
 * objects made from proto. DinamicModelManager turns those answers back into class descriptors and
 * models on the client. SynchronServerModelAccess lets GenericStorage queries run against the
 * remote api. The tests go from raw data replies to client-side models, then to serialized
 * criteria and recovery after a failed call.
 */
package eu.elsavel.webgsdb.api;

import static eu.elsavel.webgsdb.TestModels.obj;
import static org.junit.jupiter.api.Assertions.*;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.jsonImpl.DataObjectJsonImpl;
import eu.elsavel.webgsdb.GenericModelManagementApi;
import eu.elsavel.webgsdb.RemoteGsdbTools;
import eu.elsavel.webgsdb.SynchronServerModelAccess;
import eu.elsavel.webgsdb.TestModels;
import eu.elsavel.webgsdb.TestModels.Person;
import eu.elsavel.webgsdb.WebDbModel;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.DinamicModelManager;
import eu.jvx.js.lib.JvxClientException;

import hu.ddsi.java.database.F;
import hu.ddsi.java.database.GenericStorage;
import hu.ddsi.java.database.GenericStoreException;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalRelation;
import hu.ddsi.java.database.GsdbExtraCaluse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RemoteGsdbApiTest
{
	DataCommon proto = new DataObjectJsonImpl();
	GenericModelManagementApi server = TestModels.api(false);
	/**
	 * The client reaches the server only through remote, so each test can check on server what the
	 * client did.
	 */
	RemoteGsdbApi remote = new RemoteGsdbApiImpl(server, proto);
	DinamicModelManager<WebDbModel> client = new DinamicModelManager<>(remote, proto);
	
	@Test
	void servesTheApiAsData()
	{
		assertTrue(remote.create("Person", obj("{name:'Ann', age:5}")).getBoolean("valid"));
		// A Person without a name is rejected: valid is false, and one report entry carries
		// translation key required with the field name as a parameter.
		DataObject bad = remote.create("Person", obj("{age:5}"));
		assertFalse(bad.getBoolean("valid"));
		DataObject entry = bad.getArray("reportEntries").getObject(0);
		assertEquals("required", entry.getString("translationKey"));
		assertEquals("name", entry.optObject("parameters").getString("field"));
		
		DataObject ann = remote.select("Person", obj("{o:'eq', f:'name', v:'Ann'}"), null).getObject(0);
		assertEquals(5, ann.getInt("age"));
		// The id under do arrives as some Number type, so it is read through Number instead of
		// being cast to Long.
		long id = ((Number) ann.get("do")).longValue();
		assertEquals("Ann", remote.getById("Person", id).getString("name"));
		// An id with no model behind it gives null instead of an error.
		assertNull(remote.getById("Person", id + 1));
		assertTrue(remote.update("Person", obj("{do:"+id+", age:6}")).getBoolean("valid"));
		assertEquals(Person.class.getName(), remote.getModelMetadata("Person").getString("modelClass"));
		// The test does not fix the order of the permissions, so the two entries are compared as a
		// set.
		assertEquals(Set.of("read", "write"), Set.of(remote.getPermissions().getString(0), remote.getPermissions().getString(1)));
		assertTrue(remote.delete("Person", id, null).getBoolean("valid"));
		// An and group with no conditions matches every Person, so size 0 shows the delete took
		// effect.
		assertEquals(0, remote.select("Person", obj("{r:'and', c:[]}"), null).size());
		
		DataArray classes = remote.getAllAccessableClass();
		assertEquals(server.getAllAccessableClass().size(), classes.size());
		// Descriptors come in the server's order, with the class name under fullName.
		assertEquals(server.getAllAccessableClass().get(0).getClassName(), classes.getObject(0).getString("fullName"));
	}
	
	@Test
	void clientManagesModelsThroughTheServer() throws Throwable
	{
		// get(0) relies on Person being the first managed model the client learns from the server.
		ClassDescriptor person = client.getManagedModels().get(0);
		assertEquals(Person.class.getName(), person.getClassName());
		assertSame(person, client.getClassByName(Person.class.getName()));
		// An array field type keeps the JVM binary name form: [L, the Person class name, then a
		// semicolon.
		assertEquals("[L"+Person.class.getName()+";", person.getAllField().stream().filter(f -> f.getName().equals("others")).findFirst().get().getType().getClassName());
		
		assertTrue(client.create(person, obj("{name:'Ann'}")).valid);
		assertEquals("required", client.create(person, obj("{}")).reportEntries.get(0).translationKey);
		// The id is read from the server side, and the update's effect is checked there too.
		long id = server.select("Person", obj("{r:'and', c:[]}"), null).get(0).getModelId();
		assertTrue(client.update(person, obj("{do:"+id+", age:9}")).valid);
		assertEquals(9, ((Person) server.getById("Person", id)).age);
		assertTrue(client.delete(person, id, null).valid);
		
		// A model the client creates is owned by the client manager itself.
		assertSame(client, GenericStorage.getOwnerDatabase(client.createModel(person)));
		assertEquals(Set.of("read", "write"), client.getPermissions());
	}
	
	@Test
	void andCriteriaGetByIdAndIdOnTheClient() throws Throwable
	{
		ClassDescriptor person = client.getManagedModels().get(0);
		client.create(person, obj("{name:'Ann', age:30}"));
		client.create(person, obj("{name:'Bob', age:40}"));
		
		// Both conditions must hold. Ann passes age > 20 with 30 but fails name = Bob, so only
		// Bob, at 40, is left.
		List<WebDbModel> found = client.select(person, new LogicalGroup(LogicalRelation.and, F.gt.is("age", 20), F.eq.is("name", "Bob")));
		assertEquals(1, found.size());
		WebDbModel bob = found.get(0);
		assertEquals("Bob", bob.get("name"));
		Long id = ((Person) server.select("Person", obj("{o:'eq', f:'name', v:'Bob'}"), null).get(0)).getModelId();
		// On the client the id reads the same through get("do") and through getModelId, and it
		// equals the server's id.
		assertEquals(id, bob.get("do"));
		assertEquals(id, bob.getModelId());
		
		WebDbModel byId = client.getById(person, id);
		assertEquals(40, byId.get("age"));
		assertEquals(id, byId.getModelId());
		// A missing id gives null on the client as well.
		assertNull(client.getById(person, id + 100));
	}
	
	/**
	 * A minimal extra clause with only a type and one public field; serialize writes it out as
	 * type limit and count 10.
	 */
	public static class Limit implements GsdbExtraCaluse
	{
		public int count = 10;
		
		@Override
		public ClauseType getType()
		{
			return ClauseType.limit;
		}
	}
	
	@Test
	void criteriaAndClausesAsData()
	{
		// An or of an in condition and a nested group holding a negated lt condition on age (the
		// true argument), so both a plain and a negated atom make the round trip.
		LogicalGroup lg = new LogicalGroup(LogicalRelation.or, F.in.is("name", new String[]{"Ann"}), new LogicalGroup(new hu.ddsi.java.database.GenericStoreQueryBuilder.AtomicCondition(F.lt, true, "age", 3)));
		LogicalGroup back = RemoteGsdbTools.parseCriteria(RemoteGsdbTools.serialize(lg, proto));
		assertEquals(LogicalRelation.or, back.getLogicalRelation());
		assertEquals(F.in, back.getLogicalGroups()[0].getAtomicCondition().getOperator());
		// The String[] value comes back as an Object[], so only the contents are compared.
		assertArrayEquals(new Object[]{"Ann"}, (Object[]) back.getLogicalGroups()[0].getAtomicCondition().getValue());
		assertTrue(back.getLogicalGroups()[1].getAtomicCondition().isNegated());
		assertEquals("age", back.getLogicalGroups()[1].getAtomicCondition().getFieldName());
		
		// The Limit is at index 0, so the null entry before it leaves no element in the output.
		DataObject clause = RemoteGsdbTools.serialize(new GsdbExtraCaluse[]{null, new Limit()}, proto).getObject(0);
		assertEquals("limit", clause.getString("type"));
		assertEquals(10, clause.getInt("count"));
	}
	
	@Test
	void remoteDatabaseAnswersQueriesThroughSelect() throws Exception
	{
		server.create("Person", obj("{name:'Ann', age:30}"));
		server.create("Person", obj("{name:'Bob', age:40}"));
		// db reaches the server only through remote, so GenericStorage queries become remote
		// select calls.
		SynchronServerModelAccess db = new SynchronServerModelAccess(remote, proto);
		List<Person> found = new ArrayList<>();
		// Only Bob, at 40, meets age >= 35; Ann, at 30, is left out.
		GenericStorage.getAllObjectsByQuery(Person.class, F.gte.is("age", 35), found, db);
		assertEquals(List.of("Bob"), found.stream().map(p -> p.name).collect(Collectors.toList()));
		assertEquals(server.select("Person", obj("{o:'eq', f:'name', v:'Bob'}"), null).get(0).getModelId(), found.get(0).getModelId());
		// Models loaded this way are owned by the SynchronServerModelAccess that fetched them.
		assertSame(db, GenericStorage.getOwnerDatabase(found.get(0)));
		
		// The first select throws JvxClientException, and later ones delegate to the real select.
		SynchronServerModelAccess flaky = new SynchronServerModelAccess(remote, proto)
		{
			boolean failed;
			
			@Override
			public <D extends WebDbModel> List<D> select(Class<D> cls, LogicalGroup lg, GsdbExtraCaluse... extra) throws JvxClientException
			{
				if(!failed)
				{
					failed = true;
					throw new JvxClientException(new RuntimeException("server down"));
				}
				// The raw Class cast lets Person.class fit the method's type parameter D.
				return super.select((Class) Person.class, lg, extra);
			}
		};
		long id = found.get(0).getModelId();
		// The first lookup hits the simulated outage and comes out as GenericStoreException. The
		// next line shows the following call still succeeds.
		assertThrows(GenericStoreException.class, () -> GenericStorage.getObjectByIDDescendantOf(id, Person.class, flaky));
		assertEquals("Bob", GenericStorage.getObjectByIDDescendantOf(id, Person.class, flaky).name);
	}
}
