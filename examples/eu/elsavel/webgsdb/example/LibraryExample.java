/*
 * Runs a whole client/server round trip inside one process. It builds an in-memory database and a
 * GenericModelManagementApi that serves Author and Book, wraps that api in a RemoteGsdbApiImpl,
 * and hands it to a DinamicModelManager as the client. Every client call is therefore turned into
 * data objects and read back, with no network in between. main first prints the models the client
 * learns about. It then creates, selects, updates, reads and deletes through the client in that
 * order, because each later step uses ids found by an earlier one.
 */
package eu.elsavel.webgsdb.example;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.collection.map.OneShotMap;
import eu.elsavel.datareprez.jsonImpl.DataObjectJsonImpl;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.webgsdb.GenericModelManagementApi;
import eu.elsavel.webgsdb.WebDbModel;
import eu.elsavel.webgsdb.api.RemoteGsdbApiImpl;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.DinamicModelManager;

import hu.ddsi.java.database.F;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalRelation;
import hu.ddsi.java.database.MemoryGenericStoreDatabase;

import java.util.Collection;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves two model classes over an in-memory database and uses them through the client.
 */
public class LibraryExample
{
	public static class Author extends WebDbModel
	{
		public String name;
		
		@Override
		public boolean validate(Collection<TranslationFriendlyValidationEntry> entries)
		{
			// Any Author state is accepted, so an author with a null name is stored too.
			return true;
		}
		
		@Override
		public boolean delete(Collection<TranslationFriendlyValidationEntry> entries)
		{
			// The tests show that this refuses deletion, with "db_referenced_in_use" entries,
			// while another model still references this one.
			return letDeleteIfNoRef(this, entries);
		}
	}
	
	public static class Book extends WebDbModel
	{
		public String title;
		public int year;
		public Author author;
		
		@Override
		public boolean validate(Collection<TranslationFriendlyValidationEntry> entries)
		{
			// Only the title is checked, and both null and empty fail; a book with year 0 and no
			// author passes.
			if(null == title || title.isEmpty())
			{
				entries.add(new TranslationFriendlyValidationEntry("title", "required", new OneShotMap<>("field", "title")));
			}
			// The result is entries.isEmpty(), so the caller must pass an empty collection: an
			// entry already in it makes validation fail as well.
			return entries.isEmpty();
		}
		
		@Override
		public boolean delete(Collection<TranslationFriendlyValidationEntry> entries)
		{
			return letDeleteIfNoRef(this, entries);
		}
	}
	
	/**
	 * The JSONObject parser accepts the unquoted keys and single quotes used in main's literals.
	 */
	static DataObjectJsonImpl data(String json)
	{
		return new DataObjectJsonImpl(new JSONObject(json));
	}
	
	public static void main(String[] args) throws Throwable
	{
		MemoryGenericStoreDatabase db = new MemoryGenericStoreDatabase();
		// The first supplier gives the database and the second the permission set; Author and Book
		// are the only classes served.
		GenericModelManagementApi server = new GenericModelManagementApi(() -> db, () -> Set.of("read", "write"), Author.class, Book.class);
		DinamicModelManager<WebDbModel> client = new DinamicModelManager<>(new RemoteGsdbApiImpl(server, new DataObjectJsonImpl()), new DataObjectJsonImpl());
		
		for(ClassDescriptor cd:client.getManagedModels())
		{
			System.out.println("model "+cd.getClassName());
			for(ClassFieldDescriptor f:cd.getAllField())
			{
				System.out.println("  "+f.getName()+": "+f.getType().getClassName());
			}
		}
		// Lookup is by full Java name, such as "eu.elsavel.webgsdb.example.LibraryExample$Author".
		ClassDescriptor author = client.getClassByName(Author.class.getName());
		ClassDescriptor book = client.getClassByName(Book.class.getName());
		
		System.out.println("create author: "+client.create(author, data("{name:'Magda Szabo'}")));
		// The id is found by selecting on the name, because create returns only a validation
		// result.
		long authorId = client.select(author, F.eq.is("name", "Magda Szabo")).get(0).getModelId();
		// author is given as the numeric id. The empty title fails Book.validate, so the printed
		// result is invalid and carries a "required" entry for title.
		System.out.println("create book without title: "+client.create(book, data("{title:'', year:1956, author:"+authorId+"}")));
		System.out.println("create book: "+client.create(book, data("{title:'The Fawn', year:1959, author:"+authorId+"}")));
		System.out.println("create book: "+client.create(book, data("{title:'The Door', year:1987, author:"+authorId+"}")));
		
		// Both conditions must hold. Of the stored years 1959 and 1987, only 1987 is above 1980,
		// so get(0) is "The Door".
		LogicalGroup criteria = new LogicalGroup(LogicalRelation.and, F.eq.is("author", authorId), F.gt.is("year", 1980));
		WebDbModel door = client.select(book, criteria).get(0);
		System.out.println("select author's books after 1980: "+door.get("title")+" ("+door.get("year")+"), id "+door.getModelId());
		
		// "do" carries the id of the model to change. Only year is sent, so title and author stay
		// as stored.
		System.out.println("update year: "+client.update(book, data("{do:"+door.getModelId()+", year:1988}")));
		// Expected to print 1988 once the update above has succeeded.
		System.out.println("read by id: year "+client.getById(book, door.getModelId()).get("year"));
		// Both books still reference this author, so this delete is expected to be refused.
		System.out.println("delete author: "+client.delete(author, authorId, null));
		System.out.println("delete book: "+client.delete(book, door.getModelId(), null));
		// For a removed id the server's getById gives null, which the tests check, so this is
		// expected to print null.
		System.out.println("read deleted by id: "+client.getById(book, door.getModelId()));
	}
}
