/*
 * Walks the HIERARCHY table, where each ConceptID row names a ParentConceptID and the literal
 * "null" marks a top-level parent; only rows for the given user or for user '00000' are read.
 * getSuperClasses follows the parent chain upward and ends the list with "00000".
 * getAllSuperClasses parses a type DNF from TheQuery, collects the ancestors of every member in
 * each conjunct, and intersects those collections across conjuncts. getClass and getSuperClasses
 * share the same check for a single "null" parent. isSubClassOf tests whether one class vector is
 * contained in another.
 */
package utils;

import ElmeRel.ElmeRel_2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import query.TheQuery;

//hierarchy utilities


public class HUtils {

	// returns the classes shared by all conjuncts of the type DNF of id (can be empty)
	static public Vector getAllSuperClasses (Connection conn,
             String user, String id,
             boolean conjunct) throws Exception
	{
		// get the type DNF of this concept id
		String dnf = null;
		// The conjunct flag chooses the source: false reads getTypeDNF, and true reads
		// getInverseTypeDNF.
		if (!conjunct)
			dnf = (new TheQuery(conn,user,id)).getTypeDNF();
		else
			dnf = (new TheQuery(conn,user,id)).getInverseTypeDNF();

		// "dnf" from getTypeDNF is a disjunctive set

		Vector co = null;
		// A parse failure is printed to standard error and rethrown.
		try {
		co = (new ElmeRel_2()).DNFVectorNoNegative(dnf);
		} catch (Exception x)
		{System.err.println("21");
		x.printStackTrace();
		throw x;}
		// The result is in the form of nested vectors, e.g. {{vector1}, {vector2}}

		// get the repositories in the conjunct
		Vector HM = null;
				// Each element of co is one conjunct, itself a Vector of concept ID strings.
				for (int i = 0; i<co.size(); i++)
				{

					// this vector is going to be the conjunct
					Vector V = new Vector ();

					Vector fV = (Vector) co.elementAt(i);

					// for each vector, get the class of each element, associate it to the new conjuct
					for (int j=0; j<fV.size(); j++)
					{
						String v = (String) fV.elementAt(j);

						// "00000" is added as it stands, without a hierarchy lookup.
						if (!v.equalsIgnoreCase("00000"))  // 00000 will always be there
						{
							Vector ancestors = HUtils.getSuperClasses (conn, user, v);

							// Ancestor lists of size two or less are skipped. For a direct child c
							// of a top-level parent, getSuperClasses returns [c, "00000"], so it
							// adds nothing; a grandchild returns [g, c, "00000"] and is added.
							if (ancestors.size() > 2)
								if (V != null)
								{
									// add elements in ancestors to V
									for (int k=0; k<ancestors.size(); k++)
										if (!V.contains(ancestors.elementAt(k)))
											V.addElement(ancestors.elementAt(k));
								}
						}
						else
							// this will perhaps happen at most once
							V.addElement(v);

					}

					// now that V contains the ancestor classes for the whole conjunct
					// update HM with this (intersection: AND comparison)
					Vector V2 = new Vector ();
					// The first conjunct's V becomes HM as a whole; each later conjunct keeps only
					// the members already in HM. For example, HM [A, B] with V [B, C] gives [B].
					for (int j=0; j<V.size(); j++)
						if (HM != null)
						{
							if (HM.contains(V.elementAt(j)))
								V2.addElement(V.elementAt(j));
						}
						else
							V2.addElement(V.elementAt(j));

					HM = V2;
				}

		// The result is null when co has no conjuncts, and it can be empty when the conjuncts
		// share no class.
		return HM;
	}



	// return the conceptID of the unique class of the instances inside id, null if not unique
	static public String getClass(Connection c, String user, String conceptID) throws Exception
	{
		// to determine if conceptID is unique, get the parent of conceptID
		// if the parent is null-- this is never done when in type branch, return uniqueID (includes instances)
		// if the parent of uniqueID is not null, then do a query where each will appear ONLY ONCE.
		//    return uniqueID if not empty, null otherwise.
		PreparedStatement s = c.prepareStatement("select ParentConceptID from HIERARCHY "+
        	"where ConceptID = ? and "+
        	"UserID in ('00000', ?)");
		s.setString(1, conceptID);
		s.setString(2, user);

		ResultSet r = s.executeQuery();
 	 	boolean unique = false;
		// unique ends true only when the last row read has the parent "null". A second row after
		// such a row resets the flag and stops the loop, so rows [X, "null"] give true and rows
		// ["null", X] give false.
		while (r.next())
		{
			if (unique) // this is the second time
			{
				unique = false;
				break;
			}
			if (r.getString(1).trim().equalsIgnoreCase("null"))
				unique = true;
		}
		r.close();

		// Every non-unique concept is returned unchanged.
		if (!unique) // conceptID is not the unique parent
		{
			s.close();
			return conceptID;
		}
		else // conceptID was the unique parent
		{
			s.close();
			// test whether a query of the parent result in something...
			PreparedStatement s1 = c.prepareStatement("select count(*) from HIERARCHY "+
	        	"where ParentConceptID = ? and "+
	        	"UserID in ('00000', ?)");
			s1.setString(1, conceptID);
			s1.setString(2, user);
			ResultSet r1 = s1.executeQuery();

			// A concept that has only a "null" parent is still returned if at least one row names
			// it as a parent; with no child rows the method returns null.
			if ((r1.next()) && (r1.getInt(1) > 0))
			{
				r1.close();
				s1.close();
				return conceptID;
			}

			r1.close();
			s1.close();
		}

		return null;
	}

	// conceptID is a class of the instances of concern, returns a vector of its classes up the hierarchy
	static public Vector getSuperClasses (Connection c, String user, String conceptID) throws Exception
	{
		// for this class, get all the parent classes
		Vector V = new Vector();

		PreparedStatement s = c.prepareStatement("select ParentConceptID from HIERARCHY "+
        	"where ConceptID = ? and "+
        	"UserID in ('00000', ?)");
		// is conceptID a unique parent already?
		s.setString(1, conceptID);
		s.setString(2, user);
		ResultSet r = s.executeQuery();
 	 	boolean unique = false;
		while (r.next())
		{
			if (unique) // this is the second time
			{
				unique = false;
				break;
			}
			if (r.getString(1).trim().equalsIgnoreCase("null"))
				unique = true;
		}
		r.close();
		// The concept itself leads the list unless its only parent row is "null".
		if (!unique) // conceptID is not parent
			V.addElement(conceptID);


		// Each pass re-runs the same statement with the current ID and follows the first parent
		// row returned. A "null" parent appends "00000" and ends the walk, and no row ends it
		// without appending anything.
		String superclassString = conceptID;
		//  loop finishes when superclassString is null-- this means that there is no parent
		do
		{
			s.setString(1, superclassString);
			s.setString(2, user);
			ResultSet rr = s.executeQuery();

		 	superclassString = null;
		 	if (rr.next())
			{
		 	  if (!rr.getString(1).trim().equalsIgnoreCase("null"))
		 	  {
			 	  V.addElement(rr.getString(1).trim());
			 	  superclassString = rr.getString(1).trim();
		 	  }
		 	  else
		 		 V.addElement("00000");
			}

			rr.close();
		}
		while (superclassString != null);

		// if conceptID is Photograph, v contains Photograph, Document, ... and the root "00000"

		s.close();
		return V;
	}


	// returns true if every class in classesInQuery is contained in evaluatingClass
	static public boolean isSubClassOf (Vector classesInQuery, Vector evaluatingClass)
	{
		boolean inNested, notInNested, result = false;
		// An empty classesInQuery falls through to return true.
		if (classesInQuery.size() > 0)
		{
			// for all classes of this nested item
			notInNested = false;
			// The method returns false at the first class missing from evaluatingClass; for
			// example, [A, B] checked against [A] gives false.
			for (int i=0; i<classesInQuery.size(); i++)
				if (!evaluatingClass.contains(classesInQuery.elementAt(i)))
				{
					notInNested = true;
					break;
				}
			inNested = !notInNested;


			// if this element belong to this nested item
			if (inNested)
			{
				result = true;
			}
			else
			{
				result = false;
				return result;
			}

		}
		return true;
	}
}
