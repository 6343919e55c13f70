/*
 * Converts query criteria between the generic store's query builder types and DataObject trees,
 * and runs create, delete and update requests for WebDbModel records. Atomic conditions use the
 * keys o (operator), n (negated), f (field) and v (value). Logical groups use r (relation), a
 * (atomic condition) and c (child groups), and parseCriteria reads back what serialize writes.
 * Extra clauses are wrapped as property objects so a DataCommon prototype can turn them into data
 * objects. The create and update paths load user data, validate it into a ValidationResult, and
 * write to the database only when validation passes.
 */
package eu.elsavel.webgsdb;

import eu.elsavel.collection.map.OneShotMap;
import eu.elsavel.datareprez.DataArray;
import eu.elsavel.datareprez.DataCommon;
import eu.elsavel.datareprez.DataObject;
import eu.elsavel.datareprez.DataReprezTools;
import eu.elsavel.interfaces.ObjectWithProperty;
import eu.elsavel.interfaces.ObjectWithPropertyStorage;
import eu.elsavel.reflect.FieldSelectTools;
import eu.elsavel.reflect.Mirror;
import eu.elsavel.reflect.MirrorFunctions;
import eu.elsavel.verify.TranslationFriendlyValidationEntry;
import eu.elsavel.verify.ValidationResult;

import hu.ddsi.java.database.F;
import hu.ddsi.java.database.GenericStorage;
import hu.ddsi.java.database.GenericStoreDatabase;
import hu.ddsi.java.database.GenericStoreException;
import hu.ddsi.java.database.GenericStoreQueryBuilder.AtomicCondition;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalGroup;
import hu.ddsi.java.database.GenericStoreQueryBuilder.LogicalRelation;
import hu.ddsi.java.database.GsdbExtraCaluse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class RemoteGsdbTools
{
	/**
	 * Reads one condition. The operator name is lowercased before the enum lookup, and an array
	 * value is turned into a plain Java array before it reaches AtomicCondition.
	 */
	public static AtomicCondition parseAtomicCondition(DataObject ac)
	{
		F op = F.valueOf(ac.getString("o").toLowerCase());
		boolean neg = ac.getBoolean("n");
		String f = ac.getString("f");
		Object val = ac.opt("v");
		if(val instanceof DataArray)
		{
			val = ((DataArray)val).asJavaArray();
		}
		return new AtomicCondition(op, neg, f, val);
	}
	
	/**
	 * Without "r", the object itself is read as an atomic condition. With "r" and "a", the
	 * relation is not used and "a" is wrapped. Otherwise each entry of "c" is parsed recursively
	 * and joined under the relation, so an object with "r" and two entries in "c" gives one group
	 * with two children.
	 */
	public static LogicalGroup parseCriteria(DataObject criteria)
	{
		String relation = criteria.optString("r");
		DataObject atomicCondition = criteria.optObject("a");
		DataArray comp = criteria.optArray("c");
		if(null == relation)
		{//parse atomic fields
			return new LogicalGroup(parseAtomicCondition(criteria));
		}
		else if(null != atomicCondition)
		{
			return new LogicalGroup(parseAtomicCondition(atomicCondition));
		}

		LogicalGroup[] lrs = new LogicalGroup[comp.size()];
		for(int i = 0; i < lrs.length;++i)
		{
			lrs[i] = parseCriteria(comp.getObject(i));
		}
		
		return new LogicalGroup(LogicalRelation.valueOf(relation.toLowerCase()), lrs);
	}
	
	public static DataObject serialize(AtomicCondition ac, DataCommon proto)
	{
		DataObject ret = proto.newObjectInstance();
		ret.putString("o", ac.getOperator().name());
		ret.putBoolean("n", ac.isNegated());
		ret.putString("f", ac.getFieldName());
		DataReprezTools.put(ret,"v", ac.getValue());
		
		return ret;
	}
	
	/**
	 * Always writes "r", so parseCriteria takes its second or third branch on the result. "a" and
	 * "c" are written only when the group has them.
	 */
	public static DataObject serialize(LogicalGroup lg, DataCommon proto)
	{
		DataObject ret = proto.newObjectInstance();
		ret.putString("r", lg.getLogicalRelation().name());
		
		AtomicCondition ac = lg.getAtomicCondition();
		if(null != ac)
		{
			ret.putObject("a", serialize(ac, proto));
		}
		
		LogicalGroup[] g = lg.getLogicalGroups();
		if(null != g)
		{
			DataArray add = proto.newArrayInstance();
			for(int i = 0; i < g.length; ++i)
			{
				add.putObject(serialize(g[i], proto));
			}
			ret.putArray("c", add);
		}
		
		return ret;
	}

	/**
	 * Presents an extra clause as a property object. The "type" key gives the name of its type
	 * enum, and each instance field of the clause's class is read through a generated getter.
	 */
	public static class GsdbExtraClauseWrapper implements ObjectWithProperty
	{
		protected GsdbExtraCaluse clause;
		
		public  GsdbExtraClauseWrapper(GsdbExtraCaluse c)
		{
			clause = c;
		}
		
		@Override
		public Object get(String key)
		{
			return getManager().get(clause, key);
		}
		
		protected static Map<Class, ObjectWithPropertyStorage<GsdbExtraCaluse>> CLS_PROP = new HashMap<>();
		
		/**
		 * Looks up CLS_PROP by the clause's runtime class. When there is no entry, it builds a
		 * storage with the "type" examiner and one examiner per instance field. Both get and keys
		 * go through here.
		 */
		protected ObjectWithPropertyStorage<GsdbExtraCaluse> getManager()
		{
			ObjectWithPropertyStorage<GsdbExtraCaluse> ret = CLS_PROP.get(clause.getClass());
			if(null == ret)
			{
				ret = new ObjectWithPropertyStorage<>();
				ret.addExaminer("type", (obj)-> ((GsdbExtraCaluse)obj).getType().name());
				
				Mirror.ClassData cds = Mirror.getClassData(clause.getClass());
				for(Field f: cds.select(FieldSelectTools.SELECT_ALL_INSTANCE_FIELD))
				{
					ret.addExaminer(f.getName(), MirrorFunctions.createGetter(f));
				}
			}
			
			return ret;
		}

		@Override
		public String[] keys()
		{
			return getManager().keys();
		}
	}
	
	/**
	 * Null clauses are skipped, so the result can be shorter than the input. If the prototype
	 * gives no array, null is returned.
	 */
	public static DataArray serialize(GsdbExtraCaluse[] extraClause, DataCommon instance)
	{
		DataArray ret = instance.newArrayInstance();
		if(null != ret)
		{
			for(int i = 0; i < extraClause.length; ++i)
			{
				GsdbExtraCaluse c = extraClause[i];
				if(null != c)
				{
					ret.putObject(instance.fromObjectLike(new GsdbExtraClauseWrapper(c)));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only public fields count. WebDbModel uses this test to choose which storage fields become
	 * keys.
	 */
	public static boolean isWebgsdbUseField(Field f)
	{
		return Modifier.isPublic(f.getModifiers());
	}

	/**
	 * The owner database is set before loadFromUser so that reference ids in data resolve through
	 * gdb. The record is posted only when validate reports it valid, and the result carries the
	 * report entries either way.
	 */
	public static <T extends WebDbModel> ValidationResult<TranslationFriendlyValidationEntry> createNewFrom(
			GenericStoreDatabase gdb, Class<T> cls,	DataObject data) throws Exception
			{
				T modify = cls.newInstance();
				
				GenericStorage.getOrCreateGenericStoreData(modify).setOwnerDatabase(gdb);
				
				modify.loadFromUser(data);
				
				ValidationResult<TranslationFriendlyValidationEntry> ret = new ValidationResult<>();
				ret.valid = modify.validate(ret.reportEntries);
				if(ret.valid)
				{
					GenericStorage.post(gdb, modify);
				}
				
				return ret;
			}

	/**
	 * An unknown id gives an invalid result with a "db_object_by_id_not_found" entry carrying the
	 * id. Otherwise the model's own delete decides, and the object is removed only when that
	 * returns true.
	 */
	public static ValidationResult<TranslationFriendlyValidationEntry> delete(GenericStoreDatabase userDatabase, Class<? extends WebDbModel> cls, long id, DataObject deleteInstruction) throws GenericStoreException
	{
		WebDbModel elem = GenericStorage.getObjectByIDDescendantOf(id, cls, userDatabase);
		ValidationResult<TranslationFriendlyValidationEntry> ret = new ValidationResult<>();
		if(null == elem)
		{
			ret.valid = false;
			ret.reportEntries.add(new TranslationFriendlyValidationEntry("id", "db_object_by_id_not_found", new OneShotMap<String, String>("id",String.valueOf(id))));
			return ret;
		}
		
		ret.valid = elem.delete(ret.reportEntries);
		if(ret.valid)
		{
			GenericStorage.removeObject(elem, userDatabase);
		}
		return ret;
	}

	/**
	 * Data is first loaded into a clone and validated there, so a failed validation leaves the
	 * stored element untouched. Only on success is the data loaded again into elem and the element
	 * updated. A missing id throws a RuntimeException with err_idNotExist as its message.
	 */
	public static <T extends WebDbModel> ValidationResult<TranslationFriendlyValidationEntry> tryUpdateFrom(
			GenericStoreDatabase gdb, Class<T> cls, long id, DataObject data, String err_idNotExist) throws GenericStoreException
			{
				T elem = GenericStorage.getObjectByIDDescendantOf(id, cls, gdb);
				if(null == elem)
				{
					throw new RuntimeException(err_idNotExist);
				}

				ValidationResult<TranslationFriendlyValidationEntry> ret = new ValidationResult<>();
				T modify = (T) elem.clone();
				modify.loadFromUser(data);
				ret.valid = modify.validate(ret.reportEntries);
				if(ret.valid)
				{
					elem.loadFromUser(data);
					GenericStorage.update(elem);
				}
				
				return ret;
			}
	
}
