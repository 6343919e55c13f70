/* Stand-in for the maker's GenericStore database library, which no registry serves. */
package hu.ddsi.java.database;

/**
 * Query criteria: an atomic condition on one field, or a group of criteria joined by a relation.
 */
public class GenericStoreQueryBuilder
{
	public enum LogicalRelation
	{
		and,
		or
	}
	
	public static class AtomicCondition
	{
		protected final F operator;
		protected final boolean negated;
		protected final String fieldName;
		protected final Object value;
		
		public AtomicCondition(F operator, boolean negated, String fieldName, Object value)
		{
			this.operator = operator;
			this.negated = negated;
			this.fieldName = fieldName;
			this.value = value;
		}
		
		public F getOperator()
		{
			return operator;
		}
		
		public boolean isNegated()
		{
			return negated;
		}
		
		public String getFieldName()
		{
			return fieldName;
		}
		
		public Object getValue()
		{
			return value;
		}
	}
	
	public static class LogicalGroup
	{
		protected final LogicalRelation relation;
		protected final AtomicCondition atomicCondition;
		protected final LogicalGroup[] groups;
		
		/**
		 * A group of one condition; its relation is and.
		 */
		public LogicalGroup(AtomicCondition atomicCondition)
		{
			this.relation = LogicalRelation.and;
			this.atomicCondition = atomicCondition;
			this.groups = null;
		}
		
		public LogicalGroup(LogicalRelation relation, LogicalGroup... groups)
		{
			this.relation = relation;
			this.atomicCondition = null;
			this.groups = groups;
		}
		
		public LogicalRelation getLogicalRelation()
		{
			return relation;
		}
		
		public AtomicCondition getAtomicCondition()
		{
			return atomicCondition;
		}
		
		public LogicalGroup[] getLogicalGroups()
		{
			return groups;
		}
	}
}
