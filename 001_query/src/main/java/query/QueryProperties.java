/*
 * One side of a query: the queries whose results it starts from (QueryIDs) and the concept it
 * stands for (ConceptIDs, ID). discreteProperties maps a relation of the ER table to the entity IDs
 * that the entities must have there; continuousProperties maps a type key, whose first letter is a
 * TypeChar of DEF_TYPES, to the relations of that type's value table. expandQuery adds what
 * QUERY_CONCEPTS holds for the concept; its rows of relation C0000 name parent classes. The
 * translations swap two sides with clone and replaceWith.
 */
package query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

public class QueryProperties implements Cloneable
{
	public String QueryIDs[];
	public String ConceptIDs[];
	public String ID = null;								// the concept this side stands for
	public String originalConcept = null;					// the concept it was built for
	public Hashtable discreteProperties = new Hashtable();	// relation -> String[] entity IDs
	public Hashtable continuousProperties = new Hashtable();	// type key -> String[] relation IDs
	public Hashtable parentClasses = new Hashtable();		// "C0000" -> String[] concept IDs

	public QueryProperties (String queryIDs[], String conceptIDs[]) {
		this.QueryIDs = queryIDs;
		this.ConceptIDs = conceptIDs;
		if ((conceptIDs != null) && (conceptIDs.length > 0))
			this.ID = this.originalConcept = conceptIDs[0];
		else this.ConceptIDs = new String[] {"null"};			// no concept, as in QUERY
	}

	/**
	 * adds the properties that QUERY_CONCEPTS holds for a concept, by default this side's,
	 * to those already present
	 */
	public void expandQuery (Connection conn, String userID, String conceptID) throws Exception {
		if (conceptID == null)
			conceptID = this.ID;
		if (conceptID == null)
			return;
		PreparedStatement s = conn.prepareStatement ("select RelationID, EntityID from QUERY_CONCEPTS " +
				"where ConceptID = ? and UserID in ('00000', ?)");
		s.setString (1, conceptID);
		s.setString (2, userID);
		ResultSet r = s.executeQuery ();
		while (r.next()) {
			String relation = r.getString(1).trim();
			if (relation.equalsIgnoreCase("H0000"))
				continue;
			add (relation.equalsIgnoreCase("C0000") ? parentClasses : discreteProperties, relation, r.getString(2).trim());
		}
		r.close();
		s.close();
	}

	private static void add (Hashtable h, String key, String value) {
		String values[] = (String[])h.get (key);
		if (values == null)
			values = new String[0];
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(value))
				return;
		String added[] = new String[values.length + 1];
		System.arraycopy (values, 0, added, 0, values.length);
		added[values.length] = value;
		h.put (key, added);
	}

	public Object clone() {
		QueryProperties copy = new QueryProperties (
			this.QueryIDs == null ? null : (String[])this.QueryIDs.clone(),
			this.ConceptIDs == null ? null : (String[])this.ConceptIDs.clone());
		copy.ID = this.ID;
		copy.originalConcept = this.originalConcept;
		copy.discreteProperties = copy (this.discreteProperties);
		copy.continuousProperties = copy (this.continuousProperties);
		copy.parentClasses = copy (this.parentClasses);
		return copy;
	}

	private static Hashtable copy (Hashtable h) {
		Hashtable copy = new Hashtable();
		for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			Object value = h.get (key);
			copy.put (key, value instanceof String[] ? ((String[])value).clone() : value);
		}
		return copy;
	}

	/**
	 * makes this side the other one
	 */
	public void replaceWith (QueryProperties other) {
		this.QueryIDs = other.QueryIDs;
		this.ConceptIDs = other.ConceptIDs;
		this.ID = other.ID;
		this.originalConcept = other.originalConcept;
		this.discreteProperties = other.discreteProperties;
		this.continuousProperties = other.continuousProperties;
		this.parentClasses = other.parentClasses;
	}
}
