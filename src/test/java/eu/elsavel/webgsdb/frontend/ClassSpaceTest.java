/*
 * Tests class descriptors in data form. JavaClassDescriptor describes Java classes by reflection.
 * A ClassSpace parses the data made by proto.fromObjectLike back into its own descriptors, caching
 * them by full name and asking its loader for names it has not seen. The last test checks that
 * field extra attributes survive the trip from the server descriptor to a client descriptor.
 */
package eu.elsavel.webgsdb.frontend;

import static eu.elsavel.webgsdb.TestModels.obj;
import static org.junit.jupiter.api.Assertions.*;

import eu.elsavel.classes.ClassDescriptor;
import eu.elsavel.classes.ClassFieldDescriptor;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.jsonImpl.DataObjectJsonImpl;
import eu.elsavel.interfaces.ObjectWithProperty;
import eu.elsavel.verify.Validatable;
import eu.elsavel.webgsdb.TestModels;
import eu.elsavel.webgsdb.TestModels.Color;
import eu.elsavel.webgsdb.TestModels.Person;
import eu.elsavel.webgsdb.WebDbModel;
import eu.elsavel.webgsdb.commons.FieldExtraAttributes;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpace;
import eu.elsavel.webgsdb.frontend.modellayer.dinamic.ClassSpaceTools;
import eu.elsavel.webgsdb.frontend.modellayer.java.JavaClassDescriptor;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ClassSpaceTest
{
	DataCommon proto = new DataObjectJsonImpl();
	
	static List<String> names(List<? extends ClassDescriptor> l)
	{
		return l.stream().map(ClassDescriptor::getClassName).collect(Collectors.toList());
	}
	
	static ClassFieldDescriptor field(ClassDescriptor cd, String name)
	{
		// Optional.get throws NoSuchElementException when no field has that name, so a missing
		// field fails the test at once.
		return cd.getAllField().stream().filter(f -> f.getName().equals(name)).findFirst().get();
	}
	
	@Test
	void javaDescriptorDescribesAndRoundTrips()
	{
		JavaClassDescriptor model = JavaClassDescriptor.getOfJavaClass(WebDbModel.class);
		// The expected supertype order is fixed, so reordering WebDbModel's declared supertypes
		// breaks this line.
		assertEquals(List.of("hu.ddsi.java.database.GsdbModel", "eu.elsavel.datareprez.convertFrom.ReadWriteObjectLike", "java.lang.Cloneable", Validatable.class.getName(), "eu.elsavel.interfaces.ExternalDataAttached"), names(model.getSuperTypes()));
		assertTrue(Modifier.isAbstract(model.getModifiers()));
		assertEquals(List.of("RED", "GREEN"), List.of(JavaClassDescriptor.getOfJavaClass(Color.class).getEnumManager().getValues()).stream().map(e -> e.name()).collect(Collectors.toList()));
		// Java descriptors are cached: the component type of Person[] is the same instance as the
		// descriptor of Person.
		assertSame(JavaClassDescriptor.getOfJavaClass(Person.class), JavaClassDescriptor.getOfJavaClass(Person[].class).getComponentType());
		assertEquals("int", field(JavaClassDescriptor.getOfJavaClass(Person.class), "age").getType().getClassName());
		
		ClassSpace space = ClassSpaceTools.createUsualClassSpace(JavaClassDescriptor.JAVA_CLASS_LOADER);
		// Parsing gives a new descriptor owned by the space, not the cached Java one, yet names,
		// modifiers and fields match.
		ClassDescriptor back = space.parseDescriptor(proto.fromObjectLike(model));
		assertNotSame(model, back);
		assertEquals(names(model.getSuperTypes()), names(back.getSuperTypes()));
		// Index 2 is java.lang.Cloneable in the expected list above.
		assertTrue(back.getSuperTypes().get(2).isInterface());
		ClassFieldDescriptor f = field(back, "createdOn");
		assertSame(back, f.getOwnerModel());
		assertEquals("java.util.Date", f.getType().getClassName());
		// The translation symbol is the declaring class name, a dot and the field name.
		assertEquals(WebDbModel.class.getName()+".createdOn", f.getTranslationSymbol());
		assertEquals(model.getModifiers(), back.getModifiers());
		
		// Array descriptors round-trip too, and their component type carries the enum constants.
		ClassDescriptor arr = space.parseDescriptor(proto.fromObjectLike(JavaClassDescriptor.getOfJavaClass(Color[].class)));
		assertTrue(arr.isArray());
		assertEquals(List.of("RED", "GREEN"), List.of(arr.getComponentType().getEnumManager().getValues()).stream().map(e -> e.name()).collect(Collectors.toList()));
	}
	
	@Test
	void parsesRegistersAndFetchesArrays()
	{
		ClassSpace space = ClassSpaceTools.createUsualClassSpace(JavaClassDescriptor.JAVA_CLASS_LOADER);
		// Enum constants are taken from the enums list in order.
		ClassDescriptor e = space.parseDescriptor(obj("{fullName:'a.E', isEnum:true, enums:[{name:'X'}, {name:'Y'}]}"));
		assertTrue(e.isEnum());
		assertEquals("Y", e.getEnumManager().getValues()[1].name());
		// A second parse of a known name returns the registered descriptor and ignores the new
		// data, here an empty enums list.
		assertSame(e, space.parseDescriptor(obj("{fullName:'a.E', isEnum:true, enums:[]}")));
		assertSame(space, e.getClassSpace());
		
		// Modifiers 1 means public. 1537 is public + interface + abstract (1 + 512 + 1024), which
		// makes a.I an interface. [[La.E; is the binary name of a two-dimensional a.E array.
		ClassDescriptor b = space.parseDescriptor(obj("{fullName:'a.B', modifiers:1, superClass:'java.lang.Object', superInterfaces:[{fullName:'a.I', modifiers:1537, fields:[], superInterfaces:[]}],"
			+ "fields:[{declaringClass:'a.B', type:'[[La.E;', name:'grid', modifiers:1}, {declaringClass:'a.B', type:'long', name:'n', modifiers:1}]}"));
		// The superclass is listed before the super interfaces.
		assertEquals(List.of("java.lang.Object", "a.I"), names(b.getSuperTypes()));
		assertTrue(space.getClassByName("a.I").isInterface());
		ClassDescriptor grid = field(b, "grid").getType();
		assertEquals("[[La.E;", grid.getClassName());
		assertEquals("[La.E;", grid.getComponentType().getClassName());
		// Stepping down two array levels reaches the very descriptor parsed for a.E, so array
		// types link to registered classes by name.
		assertSame(e, grid.getComponentType().getComponentType());
		
		// After discoverAll the space lists the parsed names and the types they refer to, such as
		// long and java.lang.Object. listClasses and getLoadedClasses then agree in size.
		space.discoverAll();
		assertTrue(space.listClasses().containsAll(List.of("a.E", "a.B", "a.I", "[[La.E;", "[La.E;", "long", "java.lang.Object")));
		assertEquals(space.listClasses().size(), space.getLoadedClasses().size());
		
		// A space over the Java native loader answers a name with the cached JavaClassDescriptor
		// itself.
		ClassSpace plain = new ClassSpace(ClassSpace.createJavaNativeClassLoader(c -> JavaClassDescriptor.getOfJavaClass(c)));
		assertSame(JavaClassDescriptor.getOfJavaClass(String.class), plain.getClassByName("java.lang.String"));
	}
	
	@Test
	void fieldAttributesReachTheClient()
	{
		ClassDescriptor server = TestModels.api(false).getAllAccessableClass().stream().filter(c -> c.getClassName().equals(Person.class.getName())).findFirst().get();
		DataObject data = proto.fromObjectLike((ObjectWithProperty) server);
		// Its loader answers null for every name, so the client descriptor holds only what the
		// data carries.
		ClassDescriptor client = new ClassSpace((String name) -> null).parseDescriptor(data);
		
		assertEquals(Map.of("label", "Note", FieldExtraAttributes.INPUT_TYPE, "textarea", FieldExtraAttributes.CUSTOM_FIELD_MANAGER, TestModels.NoteManager.class.getName()),
			field(client, "note").getExtraAttributes().getAttributes());
		assertEquals(Map.of(FieldExtraAttributes.FRONTEND_STRUCTURE_TYPE, TestModels.Address.class.getName()), field(client, "address").getExtraAttributes().getAttributes());
		// A field with no extra attributes gives null, not an empty holder.
		assertNull(field(client, "name").getExtraAttributes());
	}
}
