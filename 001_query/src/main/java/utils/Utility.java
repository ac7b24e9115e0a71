/*
 * Formats numeric IDs as zero-padded strings and runs JDBC statements against a QUERY table and
 * its SCOPE, QUERY_CONCEPTS, QUERY_PARAMETERS, HIERARCHY, ER, SYNONYMS and ATTRIBUTES tables. Most
 * database helpers bind their string arguments through the private prepare method, read one result
 * and then close the statement through the result set. deleteAndHideLastQueries loads a user's
 * kept queries, temporary queries and scope tokens into hashtables. It then keeps moving
 * still-referenced temporary queries into a delayed set until nothing changes, deletes the rest
 * and marks the delayed ones non-temporary. The remaining methods promote a query, look up names
 * and build HTML scope text for display.
 */
package utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Utility functions for Java code
 */


public class Utility {

  /**
   * Each pattern pads a whole number to at least five digits, so 42 becomes "00042", while 123456
   * keeps all six digits; the instances are static and shared by every caller.
   */
  private static DecimalFormat qFormat = new DecimalFormat ("00000");
  private static DecimalFormat cFormat = new DecimalFormat ("00000");
  private static DecimalFormat rFormat = new DecimalFormat ("00000");
  private static DecimalFormat uFormat = new DecimalFormat ("00000");


  /**
   * Returns a formatted user ID from a String
   */

  public static String formatUserID (String UserID)
	{
		// Integer.parseInt throws NumberFormatException on non-numeric text, including the literal
		// "null", so callers check for that text before formatting; user IDs use the query
		// pattern.
		return (qFormat.format(Integer.parseInt(UserID)));
	}

  /**
   * Returns a formatted query ID from a String
   */

  public static String formatQueryID (String queryID)
	{
		return (qFormat.format(Integer.parseInt(queryID)));
	}

  /**
   * Returns a formatted concept ID from a String
   */

  public static String formatConceptID (String conceptID)
	{
		return (cFormat.format(Integer.parseInt(conceptID)));
	}

  /**
   * Returns a formatted relation ID from a String
   */

  public static String formatRelationID (String relationID)
	{
		return (rFormat.format(Integer.parseInt(relationID)));
	}

  /**
   * Returns a formatted user ID from a long
   */

  public static String formatUserID (long userID)
	{
		// The long overloads format the value directly without parsing, so the same padding
		// applies, e.g. 7 gives "00007".
		return (qFormat.format(userID));
	}

  /**
   * Returns a formatted query ID from a long
   */

  public static String formatQueryID (long queryID)
	{
		return (qFormat.format(queryID));
	}

  /**
   * Returns a formatted concept ID from a long
   */

  public static String formatConceptID (long conceptID)
	{
		return (cFormat.format(conceptID));
	}

  /**
   * Returns a formatted relation ID from a long
   */

  public static String formatRelationID (long relationID)
	{
		return (rFormat.format(relationID));
	}


  /**
   * Prepares a statement and binds the given values to its placeholders in order
   */

  private static PreparedStatement prepare (Connection con, String sql, String... params) throws SQLException
  {
     // JDBC placeholders are numbered from 1, hence i + 1; every value is bound as a string, so
     // the count of params must match the count of ? in sql, and the caller owns and must close
     // the returned statement.
     PreparedStatement ps = con.prepareStatement (sql);
     for (int i = 0; i < params.length; i++)
        ps.setString (i + 1, params[i]);
     return ps;
  }

  /**
   * Runs a parameterised statement and closes it
   */

  private static void execute (Connection con, String sql, String... params) throws SQLException
  {
     // try-with-resources closes the statement even when execute throws, and the SQLException
     // still reaches the caller.
     try (PreparedStatement ps = prepare (con, sql, params))
     {
        ps.execute ();
     }
  }


  /**
   * Recursively add queries from the set of temporary queries to those that are going to be kept
   */

public static void addDependentQueries (String currentQuery, String queryFrom, String queryTo,  Hashtable computedQueries, Hashtable keptQueries) 
{

    // Only IDs numerically above 89999 are followed; the literal "null" is tested first because
    // parseInt would throw on it. An ID missing from computedQueries makes qData null, and
    // indexing it throws NullPointerException. Recursion ends only when both links are "null" or
    // at most 89999.
    if (queryFrom.compareTo ("null") != 0 && Integer.parseInt(queryFrom)>89999)
	{
		String [] qData = (String [])computedQueries.get(queryFrom);
                keptQueries.put (queryFrom, qData);

		// Depth first: the whole chain reached through the from link is added before the to link
		// is looked at, and the next links come from positions 0 and 2 of the stored array.
		addDependentQueries (queryFrom, qData[0], qData[2], computedQueries,  keptQueries);

	}


    if (queryTo.compareTo ("null") != 0 && Integer.parseInt(queryTo)>89999)
	{
		String [] qData = (String [])computedQueries.get(queryTo);
                keptQueries.put (queryTo, qData);
		addDependentQueries (queryTo, qData[0], qData[2], computedQueries,  keptQueries);
	}


}


/**
 * Delete temporary queries and move non-temporary ones to pseudo-queries private to one user
 */

   public static void deleteAndHideLastQueries (Connection sysCon, Statement sysStatement, String UserID) throws Exception
{
    
      // All statements here run on the connection behind sysStatement; sysCon is not read.
      Connection con = sysStatement.getConnection();

      // kept holds non-temporary queries of this user or user '00000', and deleted holds this
      // user's temporary ones, both keyed by QueryID with values [QueryFromID, QueryToID,
      // ConceptFromID, ConceptToID]. delayed receives temporary queries that must survive, and
      // scopes is used as a set of tokens.
      Hashtable kept = new Hashtable ();
      Hashtable delayed = new Hashtable ();
      Hashtable deleted = new Hashtable ();
      Hashtable scopes = new Hashtable (); 
      try (PreparedStatement ps = prepare (con, "select distinct QueryID, QueryFromID, QueryToID, ConceptFromID, ConceptToID from QUERY where UserID in ('00000', ?) and isTemp <> 't'", UserID))
      {
      ResultSet r = ps.executeQuery ();
      while (r.next()) 
      {
	 String [] qData = new String [4];

	 for (int i=0; i<4; i++)
		qData[i] = r.getString(i+2).trim();
         kept.put (r.getString(1).trim(), qData);
      }
      }

    
      try (PreparedStatement ps = prepare (con, "select distinct QueryID, QueryFromID, QueryToID, ConceptFromID, ConceptToID from QUERY where UserID = ? and isTemp = 't' order by 1 desc", UserID))
      {
      ResultSet r = ps.executeQuery ();
      while (r.next()) 
      {
	 String [] qData = new String [4];

	 for (int i=0; i<4; i++)
		qData[i] = r.getString(i+2).trim();
         deleted.put (r.getString(1).trim(), qData );
      }
      }

     //phase 1: collect the ids named in this user's scopes (every token but the last)

     try (PreparedStatement ps = prepare (con, "select scopeID from SCOPE where userID = ? and scopeID != '-1'", UserID))
     {
     ResultSet r = ps.executeQuery ();
     while (r.next()) 
     {
	// Example: scopeID "12:34:56" has three tokens, so 12 and 34 are recorded and 56 is skipped; a
	// single-token scope records nothing.
	StringTokenizer st = new StringTokenizer (r.getString (1), ":");
	int stTokens = st.countTokens();
	if (stTokens > 0)
         for (int i = 0;i<stTokens-1;i++)
          {
               String thisToken = st.nextToken ();
	       if (!scopes.containsKey(thisToken))
                 scopes.put (thisToken, new Integer (1));
          }
    
      }
     }
    

      //phase 2: move temporary queries that something still refers to from "deleted" to "delayed"

     boolean moreToDo = true;

     // Repeats passes until one pass moves nothing or deleted is empty, because each query moved
     // to delayed can make further temporary queries referenced. Example: kept query 7 has
     // QueryFromID 91000, so 91000 moves; if 91000 has QueryToID 91001, then 91001 moves in the
     // same pass or the next.
     while (moreToDo && deleted.size() > 0)
     {
        // Hashtable enumerations from keys() are not fail-fast, so removing from deleted inside
        // this loop does not throw ConcurrentModificationException.
        Enumeration e = deleted.keys();
        moreToDo = false;

        while ( e.hasMoreElements() )
        {
   	    boolean toBeAdded = false;

	    String toCheck = (String)e.nextElement();
                String[] tcData = (String[]) deleted.get (toCheck);
	    Enumeration d = delayed.keys();
	    while ( d.hasMoreElements() )
            {
	      String delay = (String)d.nextElement();
              String [] dData = (String[]) delayed.get (delay); 
	      // A temporary query is rescued when it is already delayed or is the from or to query of
	      // a delayed entry; comparison ignores case.
	      if (delay.equalsIgnoreCase (toCheck) || 
	          dData[0].equalsIgnoreCase (toCheck) ||
	          dData[1].equalsIgnoreCase (toCheck))
	      {
                delayed.put (toCheck, tcData);
                deleted.remove (toCheck);
		toBeAdded = true;
      		moreToDo = true;
		break;
	      }

            }
	    if (!toBeAdded)
	    {

	       Enumeration k = kept.keys();
	       while ( k.hasMoreElements() )
               {
	         String keep = (String)k.nextElement();
                 String [] kData = (String[]) kept.get (keep); 
	         // The scope test does not depend on the kept entry, so a temporary query named in a
	         // scope is rescued on the first kept entry examined; if kept is empty this loop body
	         // never runs and the scope test is never reached.
	         if (keep.equalsIgnoreCase (toCheck) || 
	             kData[0].equalsIgnoreCase (toCheck) ||
	             kData[1].equalsIgnoreCase (toCheck) ||
	             scopes.containsKey (toCheck))
	         {
                   delayed.put (toCheck, tcData);
                   deleted.remove (toCheck);
		   toBeAdded = true;
      	  	   moreToDo = true;
	          break;
	         }

               }
            }

        }

     }

   // Whatever remains in deleted is referenced by nothing kept, delayed or scoped; for each one,
   // the concept and hierarchy rows for its ConceptFromID and ConceptToID (indices 2 and 3) are
   // removed along with its parameter, scope and query rows. Each statement runs immediately, so
   // an exception partway leaves earlier deletes executed.
   Enumeration e = deleted.keys();
   while ( e.hasMoreElements() )
   {
    String next = (String)e.nextElement();
    String [] qData = (String[]) deleted.get (next); 

    execute (con, "delete from QUERY_CONCEPTS where UserID = ? and ConceptID in (?, ?)", UserID, qData[2], qData[3]);
    execute (con, "delete from QUERY_PARAMETERS where UserID = ? and QueryID = ?", UserID, next);
    execute (con, "delete from SCOPE where UserID = ? and QueryID = ?", UserID, next);
    execute (con, "delete from QUERY where UserID = ? and QueryID = ?", UserID, next);
    execute (con, "delete from HIERARCHY where UserID = ? and ConceptID in (?, ?)", UserID, qData[2], qData[3]);
   }


   Enumeration d = delayed.keys();
   while ( d.hasMoreElements() )
   {
    String next = (String)d.nextElement();

    // Rescued queries get isTemp '-' and CategoryID 'h', so the next call's first select (isTemp
    // <> 't') loads them as kept.
    execute (con, "update QUERY set isTemp = '-', CategoryID = 'h' where UserID = ? and QueryID in (?)", UserID, next);
   }



}

  /**
   * Move a given query or, if null passed in, the last temp query, to non-temp status
   */


   public static String [] moveLastQuery (Connection sysCon, Statement sysStatement, String UserID, String qID, boolean inScope, boolean asCategory, String categoryName, boolean withDescription) throws Exception
   {
    // Slots hold QueryID, QueryFromID, ConceptFromID, QueryToID and ConceptToID of the user's
    // highest QueryID, in the order the second select returns them; slots stay null if that row is
    // not found.
    String [] conceptIDs = new String [5];
    String updateQuery;
    String maxQuery;

    // With a categoryName, the query also gets that name, and rows of user '00000' are matched as
    // well.
    if (categoryName == null)
	updateQuery = "update QUERY set isTemp = '-' where userID = ?";
    else
	updateQuery = "update QUERY set QueryName = ?, isTemp = '-' where userID in ('00000', ?)";

    // Without qID, the subquery picks the user's highest temporary QueryID; if there is none, max
    // yields NULL and no row is updated.
    if (qID != null)
	updateQuery = updateQuery + " and QueryID = ?";
    else
	updateQuery = updateQuery + " and QueryID = (select max(QueryID) from QUERY where userID = ? and isTemp = 't')";

    // bind the values in the order their placeholders appear
    PreparedStatement update = sysStatement.getConnection().prepareStatement (updateQuery);
    // Example: categoryName "X" with qID null binds "X", UserID, UserID at positions 1 to 3; no
    // name with a qID binds UserID, qID at positions 1 and 2.
    int param = 1;
    if (categoryName != null)
	update.setString (param++, categoryName);
    update.setString (param++, UserID);
    if (qID != null)
	update.setString (param, qID);
    else
	update.setString (param, UserID);
    update.execute ();
    update.close ();

    // Takes the user's highest QueryID whether temporary or not, which need not be the query just
    // updated when qID was given. max always yields one row, and if the user has no queries
    // getString returns null and trim throws NullPointerException.
    maxQuery = "select max(QueryID) from QUERY where userID = ?";
    ResultSet r = prepare (sysCon, maxQuery, UserID).executeQuery ();
    if (r.next())
     {
      String blurbQuery = "select QueryID, QueryFromID, ConceptFromID, QueryToID, ConceptToID from QUERY where userID = ? and QueryID = ?";
      String maxID = r.getString (1).trim();
      // prepare's statement is held nowhere else, so it is closed through the result set before r
      // is reassigned.
      r.getStatement().close();
      r = prepare (sysCon, blurbQuery, UserID, maxID).executeQuery ();
      if (r.next())
      {
        conceptIDs[0] = Utility.formatQueryID (r.getString(1).trim());
        // The text "null" marks an absent query link and is kept as is, because formatting would
        // try to parse it.
        if (r.getString(2).trim().compareTo ("null") != 0)
	  conceptIDs[1] = Utility.formatQueryID (r.getString(2).trim());
        else
	  conceptIDs[1] = "null";
        conceptIDs[2] = Utility.formatConceptID (r.getString(3).trim());
        if (r.getString(4).trim().compareTo ("null") != 0)
	  conceptIDs[3] = Utility.formatQueryID (r.getString(4).trim());
        else
	  conceptIDs[3] = "null";
        conceptIDs[4] = Utility.formatConceptID (r.getString(5).trim());
      }
      r.getStatement().close();
     }
    else
     r.getStatement().close();


    return conceptIDs;

  }







  /**
   * Print out a query name for presentation
   */



  public static String qName (Connection sysCon, String UserID, String queryID) throws Exception 
  {

    String temp;

    // A null ID gives an empty string, a stored name of "-" maps to Constants.unknownQueryName,
    // and a missing row gives "???".
    if (queryID == null)
	return "";
    else 
     {
	String lastQ = "select QueryName from QUERY where UserID in ('00000', ?) and " + "QueryID = ? ";
        ResultSet r = prepare (sysCon, lastQ, UserID, queryID).executeQuery (); 
        if (r.next())
        {
	   temp = r.getString (1).trim(); 
           r.getStatement().close();

	   if (temp.equalsIgnoreCase ("-"))
	     return Constants.unknownQueryName;
           else
	     return temp;
         }
	else
         {
	   r.getStatement().close();
	   return "???";
         }
      }
  }



  /**
   * Returns the distinct synonym names of entities that entityName reaches through relation
   * 'FINDT', excluding EntityID2 '00000'; the result set stays open, and the caller closes it
   * through getStatement as produceScopePresentation does.
   */
  public static ResultSet entitySets (Connection sysCon, String entityName) throws Exception 
  {
    String s = "select distinct SYNONYMS.EntityName from  ER, SYNONYMS  where ER.EntityID1 = ? and " + "ER.RelationID = 'FINDT' and " + "ER.RelationID = SYNONYMS.RelationID and " + "ER.EntityID2 = SYNONYMS.EntityID and " + "ER.EntityID2 <> '00000'";

    return (prepare (sysCon, s, entityName).executeQuery ()); 
  }


 public static String getValFromDB (Connection sysCon, String query) throws Exception 
{
     String value;

     // Runs the text as given with no binding, returns the trimmed first column of the first row
     // or "" when there are no rows, and closes the statement.
     ResultSet zz = sysCon.createStatement().executeQuery (query);
     if (zz.next()) {
	value = zz.getString (1).trim();
      }
     else
	value = "";
     zz.getStatement().close();

    return value;
}

 /**
  * Returns the first column of the first row of a prepared query, or "" if there is none,
  * and closes the query
  */

 public static String getValFromDB (PreparedStatement query) throws SQLException 
{
     String value;

     ResultSet zz = query.executeQuery ();
     if (zz.next()) {
	value = zz.getString (1).trim();
      }
     else
	value = "";
     query.close();

    return value;
}

 public static boolean isQuery (Connection sysCon, String userID, String id) throws Exception 
{
     boolean out = false;

     // True when a query with this ID exists for the user or for user '00000'; count(*) always
     // yields one row.
     ResultSet zz = prepare (sysCon, "select count(*) from QUERY where UserID in ('00000', ?) and QueryID = ?", userID, id).executeQuery ();
     if (zz.next())
         out =  (zz.getInt (1) > 0);
     zz.getStatement().close();
     return out;
}


  public static String produceScopePresentation (Connection sysCon, String queryID, String userID, int HTML) throws Exception 
{
     String scopeText = "";
     // When no SCOPE row matches, scopeID is "", which the other overload turns into an empty
     // result.
     String scopeID = getValFromDB (prepare (sysCon, "select scopeID from SCOPE where queryID = ? and userID = ?", queryID, userID)); 

     return produceScopePresentation (sysCon, scopeID, HTML, userID);
  }


  public static String produceScopePresentation (Connection sysCon, String scope, int HTML, String userID) throws Exception 
{
     String scopeText = "";
     String otherScope;
     String oKey;
     String query_blurb;

     try
     {
     StringTokenizer st = new StringTokenizer (scope, ":");
     // A scope of "-1" or "" yields "" with no header; otherwise mode 1 opens with an h3 heading
     // and any other mode with an open italic tag.
     if (scope.compareTo ("-1") != 0 && scope.compareTo ("") != 0)
     {

     if (HTML == 1)
    {
       scopeText = scopeText + "<h3>This query applies to the following scope: </h3>";
    }
    else
    {
	scopeText = scopeText + "<i>In the scope of: ";
    }

     String prefix = "";

     while (st.countTokens() > 0)
     {
       otherScope = st.nextToken ();

       // Each colon-separated token is shown either as a query, by its escaped name, or as an
       // entity, listed once for each synonym found.
       if (isQuery (sysCon, userID, otherScope))
       {
         query_blurb = escapeHtml (getQueryName (sysCon, userID, otherScope));
         if (HTML == 1)
 	   scopeText = scopeText + "<i>QUERY " + query_blurb + "</i></br>";
         else
	   scopeText = scopeText + "<br>QUERY " + query_blurb;
       }
       else
       {
         ResultSet rSet = Utility.entitySets (sysCon, otherScope);
	 int colCount  = rSet.getMetaData().getColumnCount();
         while (rSet.next()) {
	    for (int rCount = 1; rCount <= colCount; rCount++) 
             {
 	         oKey = escapeHtml (rSet.getString (rCount));
	         if (HTML == 1)
		   scopeText = scopeText + "<i>" + prefix + oKey + " " + escapeHtml (otherScope) + "</i><br>";
	         else
		   scopeText = scopeText + "<br>" + oKey + " " + escapeHtml (otherScope);
	     }
          }
         rSet.getStatement().close();
       }
     }
     
     // The closing italic tag is appended in both modes, after all tokens.
     scopeText = scopeText +  "</i>";
     prefix = prefix + "&nbsp;";

     }

    }
    catch (Exception e)
    {
        // Any exception is printed and the text built so far is returned, so callers receive
        // partial output rather than an exception.
        System.err.println ("Scoping encountered an exception:" + e.toString());
    }

    return scopeText;
}

  /**
   * Encodes plain text for inclusion in HTML
   */

  private static String escapeHtml (String s)
  {
     // A null input yields the text "null", the same as string concatenation of null would give.
     if (s == null)
        return "null";
     StringBuilder sb = new StringBuilder (s.length());
     for (int i = 0; i < s.length(); i++)
     {
        char c = s.charAt (i);
        switch (c)
        {
           case '&': sb.append ("&amp;"); break;
           case '<': sb.append ("&lt;"); break;
           case '>': sb.append ("&gt;"); break;
           case '"': sb.append ("&quot;"); break;
           case '\'': sb.append ("&#39;"); break;
           default: sb.append (c);
        }
     }
     return sb.toString();
  }

  public static String getQueryName (Connection sysCon, String userID, String queryID) throws Exception 
{
  String queryName;
  
  queryName = getValFromDB (prepare (sysCon, "select QueryName from QUERY where UserID in ('00000', ?) and queryID = ?", userID, queryID)); 

  // An empty or "-" name falls back to "#" plus the ID, e.g. "#91000".
  if (queryName.compareTo ("") ==0 || queryName.compareTo ("-") ==0)
      queryName = "#" + queryID;

  return queryName;
}


  public static String getMostSpecificType (Connection sysCon, String entityID) throws Exception 
{

  return "UNKNOWN";
}

  public static boolean getIsAggregate (Connection sysCon, String userID, String queryID) throws SQLException
{
  // Counts ATTRIBUTES rows of the same user for the query's ConceptToID, ignoring queries of
  // category 'c'; the result is true only when exactly one row matches, so two or more give false.
  String query = "select count(*) from QUERY Q, ATTRIBUTES A  where Q.UserID = ? and  " + "       Q.QueryID = ? and " + "       Q.CategoryID <> 'c' and " + "       A.ConceptID = Q.ConceptToID and " + "       Q.UserID = A.UserID ";

   ResultSet r = prepare (sysCon, query, userID, queryID).executeQuery ();
   // count(*) always returns one row, so next() is not checked.
   r.next();
   boolean isAggregate = (r.getInt(1) == 1);
   r.getStatement().close();
   return isAggregate;
}



}
