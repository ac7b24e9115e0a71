/*
 * Builds one HTML query page per request and runs the requested query step against the database,
 * storing each step's result set under a numbered query ID so later steps can reuse it. create()
 * drives a fixed order: checkStartup copies request parameters into fields, printHeader advances
 * the counter, and processQuery dispatches on the pressed button to select, merge, intersection or
 * pick; then the form, the results and the footer are printed. All steps share the connection,
 * writer, request and fields such as from, to, count and querySQL, so checkStartup must run first.
 * History lives in PAST_QUERIES (ID, description, type) and PAST_RESULTS (query ID, result ID,
 * info), and every step writes its rows under ID count - COUNT_STEP.
 */
package web;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import presentations.AbstractPresentation;

import relations.AbstractRelation;

import utils.DataStructures;
import utils.MyConnectionMSA;

public class PageCreator {
	PrintWriter out = null;
	Connection conn = null;
	HttpServletRequest req = null;
	/**
	 * Next query number posted back in the hidden query_count field; after printHeader adds
	 * COUNT_STEP, count - COUNT_STEP is the current query's ID and count - 2*COUNT_STEP the
	 * previous one.
	 */
	int count; //query counter
	boolean getHypothetical = false; //include hypothetical facts in search
	/**
	 * Last SQL built by a processing step, shown HTML-escaped by printResult; it stays empty when
	 * no step ran.
	 */
	private String querySQL = ""; //querySQL statement, for printing for correctness check
	/**
	 * Also the first option of both past-query lists; the merge, intersection and select steps
	 * treat it as "no past query".
	 */
	private final String allString = "0: ALL"; //default selection for from relation
	private final String selectCommand = "Get It!"; //selection command
	private final String mergeCommand = "Merge!"; //merge command
	private final String intersectionCommand = "Intersection!"; //intersect command
	private final String pickCommand = "Pick Selected!"; //pick command
	
	/**
	 * With a step of 1, a posted query_count of 5 becomes 6 in printHeader, so new rows go under
	 * ID 5 and a pick reads from ID 4.
	 */
	private int COUNT_STEP = 1; 
	
	/**
	 * Index into selections from the 'select' list; -1 means nothing usable was posted and no
	 * select runs.
	 */
	private int from = -1; //code for selection from...
	private int to = -1; //code for selection to...
	private int relation = -1; //code for relation used
	/**
	 * Names posted under selections[to][4]; null lists result rows, non-null makes printResult
	 * show grouped counts instead.
	 */
	private String [] groupBys = null; //group by selection
	/**
	 * Three free-text values from fields parameter0 to parameter2, handed to the relation's
	 * produceCondition.
	 */
	String [] parameters = new String [3]; //parameters for selection
	
	//static selections, externalTables and relations tables
	String [][] selections = DataStructures.selections;
	/**
	 * Per selection, rows whose column 0 is a label, 1 a lookup table that is also the request
	 * parameter name, 2 the displayed field, 3 the key field and 4 the linking table that carries
	 * the Hypothesis column.
	 */
	String [][][] externalTables = DataStructures.externalTables;
	/**
	 * A true entry matches that row through the <table>_DESC descendant table instead of by direct
	 * values.
	 */
	boolean [][] externalHierarchies = DataStructures.externalHierarchies;
	String [][] relations = DataStructures.relations;

	/**
	 * presentations[i][k] holds a label in column 0 and an AbstractPresentation class name or null
	 * in column 1; a null presentations[i] hides that selection's presentation list.
	 */
	String [][][] presentations = DataStructures.presentations;
	
	/**
	 * The first real option of each list is preselected, so by default index 0 is posted; the
	 * blank option posts empty text, which checkStartup turns into -1 for from and to.
	 */
	void printUIHeader() throws Exception {
		//selection (relations, parameters, transformation, result show)
		out.println("<b>SELECTION</b> <br><br>");
		out.println("From ");
		out.println ("<SELECT NAME='select'>");
		out.println ("<OPTION>");
		for (int i = 0; i < selections.length; i++)
			out.println ("<OPTION value=" + i + (i==0 ? " SELECTED " : "") + ">" + selections[i][0]);
		out.println ("</SELECT>");
		out.println("To ");
		//result
		out.println ("<SELECT NAME='result'>");
		out.println ("<OPTION>");
		for (int i = 0; i < selections.length; i++)
			out.println ("<OPTION value=" + i + (i==0 ? " SELECTED " : "") + ">" + selections[i][0]);
		out.println ("</SELECT>");
		//relation
		out.println("Relation ");
		out.println ("<SELECT NAME='relation'>");
		out.println ("<OPTION>");
		for (int i = 0; i < relations.length; i++)
			out.println ("<OPTION value=" + i + (i==0 ? " SELECTED " : "") + ">" + relations[i][0]);
		out.println ("</SELECT>");
		out.println("<br>");
		//parameters
		out.println(" Parameters: ");
		for (int i = 0; i < parameters.length; i++)
			out.println ("<input type='text' name='parameter" + i + "' SIZE='20'>");
		out.println("<br>");
		
		//intermediate queries (intersect, append, merge and pick) 
			out.println("From result set: ");
		fillUpPastQueries("from");
		out.println("<br>");
	}
	
	/**
	 * Runs only when both lists name a past query other than ALL; an ID is the text before the
	 * first colon of the posted option, so "3: ..." gives 3.
	 */
	void processIntersection() throws Exception {
		String parameterFrom = req.getParameter("from");
		String parameterWith = req.getParameter("with");
		if ((parameterFrom != null && parameterWith != null) &&
		   (! parameterFrom.equals(allString)) && 
		   (! parameterWith.equals(allString))) { 
			int pastQueryA = (new Integer(
					parameterFrom.substring(0, parameterFrom.indexOf(":")))).intValue();
			int pastQueryB = (new Integer(
					parameterWith.substring(0, parameterWith.indexOf(":")))).intValue();
			// Picking the same query twice returns without writing anything, so no row exists
			// under the current ID.
			if (pastQueryA == pastQueryB) return;
			
			String queryType = "";
			//type
			Statement stmt = conn.createStatement();
			// Grouping by type proves both queries share one: the same type yields one row with
			// count 2, while different types yield rows with count 1, so the first row fails the
			// check.
			ResultSet rs = stmt.executeQuery (
				"select QueryType, count(*) from PAST_QUERIES " +
				"where QueryID in (" + pastQueryA + ", " + pastQueryB + ") " +
				"group by QueryType");
			if (rs.next()) {
				if (rs.getInt(2) != 2) 
					throw new Exception("Query types are different!");
				queryType = rs.getString(1);
			} else {
				throw new Exception("System Error - queries not present!");
			}
			//query table
			stmt.execute("insert into PAST_QUERIES " +
					"values (" + (count - COUNT_STEP) + ", " +
					"'INTERSECTION&Query#" + pastQueryA + 
					"&Query#" + pastQueryB + "', '" + queryType + "')");
			//result table
			String intersectionSQL = "insert into PAST_RESULTS ";
			intersectionSQL +=
				"select " + (count - COUNT_STEP) + ", " +
				"ResultID, Info " +
				"from PAST_RESULTS " +
				"where QueryID = " + pastQueryA + " ";
			// Keeps A's rows (with A's Info) whose ResultID also occurs in B.
			intersectionSQL += "and ResultID in (";
			intersectionSQL += "select ResultID from PAST_RESULTS where QueryID = " + pastQueryB;		
			intersectionSQL += ")";
		    System.out.println(intersectionSQL);
			stmt.execute(intersectionSQL);
			querySQL = intersectionSQL;
		}
	}
	
	/**
	 * Runs only when both from and to parsed; it passes the from selection's ID column, its table
	 * name as the starting description, and its external tables and hierarchy flags.
	 */
	void processSelect() throws Exception {
		if (from != -1 && to != -1) {
			processQuerySpecific(
				selections[from][0], 
				selections[from][2],
				selections[from][1],
				externalTables[from],
				externalHierarchies[from]);
		}
	}
	
	/**
	 * startup=YES empties both history tables before anything else reads them, so all past queries
	 * are lost.
	 */
	void checkStartup() throws Exception{
		
		String startup = req.getParameter("startup");
		if (startup != null && startup.equals("YES")) {
			Statement stmt = conn.createStatement();
			stmt.execute("delete from PAST_RESULTS");
			stmt.execute("delete from PAST_QUERIES");		
		}
		String parameterHypothetical = req.getParameter("hypothetical");
		if (parameterHypothetical != null && (parameterHypothetical.equals("get"))) {
			getHypothetical = true;
		}
		// new Integer(null) also throws, so a missing parameter falls back the same way: from and
		// to to -1, relation to 0, count to 0.
		try {from = (new Integer(req.getParameter("select"))).intValue();} catch (Exception e) {from = -1;}
		try {to = (new Integer(req.getParameter("result"))).intValue();} catch (Exception e) {to = -1;}
		try {relation = (new Integer(req.getParameter("relation"))).intValue();} catch (Exception e) {relation = 0;}
		// The group-by names are read only once a target is known, because their parameter name is
		// selections[to][4].
		if (to != -1) {
			groupBys = req.getParameterValues(selections[to][4]);
		}
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = req.getParameter("parameter" + i);
		}
		try {count = (new Integer(req.getParameter("query_count"))).intValue();} catch (Exception e) {count = 0;}
	}
	
	/**
	 * Copies checked rows of the previous query (ID count - 2*COUNT_STEP) into a new query of the
	 * same type; returns without writing when that ID has no record or no checkbox is checked.
	 */
	void processPick() throws Exception {		
		Statement stmt = conn.createStatement();
			//** query table **//		
		String queryType = "";
		ResultSet rs = stmt.executeQuery (
			"select QueryType from PAST_QUERIES where QueryID = " + (count - 2*COUNT_STEP));
		if (rs.next()) {
			queryType = rs.getString(1);
		} else {
			return;
		}
			//** result table **//
		String [] selected = req.getParameterValues("results");
		if (selected == null || selected.length <= 0) return ;
		String inStr = "";
		// Values are trimmed and single quotes doubled, so the values a and b' become 'a' , 'b'''.
		for (int i = 0; i < selected.length; i++)
			 inStr += (i==0 ? "'" : ", '" ) + selected[i].trim().replace("'", "''") + "' ";

		//query table
		stmt.execute("insert into PAST_QUERIES " +
				"values (" + (count - COUNT_STEP) + ", " +
				"'PICK&Query#" + (count - 2*COUNT_STEP) + 
				"', '" + queryType + "')");
		//result table
		String pickSQL = "insert into PAST_RESULTS ";
		pickSQL +=
			"select " + (count - COUNT_STEP) + ", " +
			"ResultID, Info " +
			"from PAST_RESULTS " +
			"where QueryID = " + (count - 2*COUNT_STEP) + " ";
		pickSQL += "and ResultID in (";
		pickSQL += inStr;		
		pickSQL += ")";
	    System.out.println(pickSQL);
		stmt.execute(pickSQL);
		querySQL = pickSQL;
	}
		
	/**
	 * Builds and runs an INSERT ... SELECT that stores distinct IDs of the target table TTO under
	 * the current ID, reached from the source table TFROM through the link table, an optional past
	 * result and any filtered external tables, plus a marker column.
	 */
	void processQuerySpecific (
			String selectFrom, //ex. upm_col 
			String selectID, //ex.  scd74rr 
			String queryDescription,
			String [][] queryExternalTable,
			boolean [] externalHierarchy
			) throws Exception {
		
		// Tracks whether the next condition must open with "where (" or continue with "and (".
		boolean where = false;
		int pastQuery = 0; 
		// With ALL or no choice pastQuery stays 0, so the past-result table and its join are left
		// out.
		String parameterFrom = req.getParameter("from");
		if ((parameterFrom != null && (! parameterFrom.equals(allString)))) {
			pastQuery = (new Integer(
					parameterFrom.substring(0, parameterFrom.indexOf(":")))).intValue();
			queryDescription += "&Query #" + pastQuery;
		}
		
		//select fields (result id, hypothesis marker)
		querySQL = "insert into PAST_RESULTS ";
		querySQL +=
			"select distinct " + (count - COUNT_STEP) + ", " +
			 "TTO" + "." + selections[to][2] + ", ";
		
		// With hypothetical on, the marker is '*' when any filtered external row has Hypothesis
		// 'H'; with no filter the "when 1 = 0" branch makes every marker ' '.
		if (getHypothetical) {
			querySQL += "case ";
			boolean when = false; 
			for (int row = 0; row < queryExternalTable.length; row ++) {
				String [] vals = req.getParameterValues(queryExternalTable[row][1]);
				// An external table counts as filtered only when its parameter is present and its
				// first value isn't "00000"; each later loop repeats this test so the table list,
				// joins and conditions stay aligned.
				if (vals == null || vals[0].equals("00000")) continue;
				if (!when) { 
					querySQL += "when ";
					when = true;
				} else querySQL += "or ";
				querySQL += queryExternalTable[row][4] + ".Hypothesis = 'H' ";
			}
			if (!when) querySQL += "when 1 = 0 "; //no filter: nothing is hypothetical
			querySQL += "then '*' else ' ' ";
			querySQL += "end  ";
		} else {
			querySQL += "' ' ";
		}
		
		// TFROM and TTO are aliases; when from equals to the same table appears twice without a
		// link table.
		querySQL += "from " + selections[from][1] + " TFROM, " + selections[to][1] + " TTO "; 
		if (from != to) {
			querySQL += ", " + DataStructures.fromTo[from][to] + " ";
		}
		
		if (pastQuery > 0) {
			querySQL += ", PAST_RESULTS ";
		}
		
		//from the external tables
		for (int row = 0; row < queryExternalTable.length; row ++) {
			String [] vals = req.getParameterValues(queryExternalTable[row][1]);
			if (vals == null || vals[0].equals("00000")) continue;
			querySQL += ", " + queryExternalTable[row][4] + " ";
		}

		//join past and from
		if (pastQuery > 0) {
			// Restricts the source rows to those stored under the chosen past query.
			querySQL += "where (TFROM." + selections[from][2] + 
				"= PAST_RESULTS.ResultID) ";
			querySQL += "and (PAST_RESULTS.QueryID = " + pastQuery + ") ";
			where = true;
		}
		
		//join to and from
		if (from != to) {
			if (! where) {querySQL += "where ("; where = true;} else querySQL += "and (";
				// The link table fromTo[from][to] must carry a column named like the source ID
				// column.
				querySQL += DataStructures.fromTo[from][to] + "." + selections[from][2] 
				      + " = " + "TFROM"+ "." + selections[from][2]; 
			querySQL += ") ";
		}
		
		//join from external
		for (int row = 0; row < queryExternalTable.length; row ++) {
			String [] vals = req.getParameterValues(queryExternalTable[row][1]);
			if (vals == null || vals[0].equals("00000")) continue;
			if (! where) {querySQL += "where ("; where = true;} else querySQL += "and (";
			// Each filtered external table is joined on selectID, so it must carry a column of
			// that name.
			querySQL += "TFROM." + selections[from][2] + " = " 
			      + queryExternalTable[row][4] + "." + selectID; 
			querySQL += ") ";
		}
		
		
		//	process external tables
		for (int row = 0; row < queryExternalTable.length; row ++) {
			String [] vals = req.getParameterValues(queryExternalTable[row][1]);
			if (vals == null || vals[0].equals("00000")) continue;
			if (! where) {querySQL += "where ("; where = true;} else querySQL += "and (";
			// Yields a condition such as Table.key in ('a', 'b'), or for hierarchies Table.key in
			// (select distinct descendantID ...).
			querySQL += queryExternalTable[row][4] 
				//ex. Triglyph
			    + "." + queryExternalTable[row][3]  
			    //    .ft31js1				   	                  
			    + " in (";
			//ex. in ('s313sr2', 's313sr3')
			String inValues = ""; 
			for (int i = 0 ; i < vals.length; i ++) {
				inValues += (i == 0 ? "'" : ", '") + vals[i].replace("'", "''") + "'"; 
				// Each chosen value extends the description as "-label(value)".
				queryDescription += "-" + (queryExternalTable[row][0]) + 
					"(" + vals[i] + ")";
			}
			
			// Chosen node IDs are expanded to their descendants with distance below 3 in the
			// <table>_DESC table.
			if (externalHierarchy [row]) { //for taxonomies
				querySQL += "select distinct (descendantID) ";
				querySQL += "from " + queryExternalTable[row][1] + "_DESC" + " ";
				querySQL += "where nodeID in (";
				querySQL += inValues;
				querySQL += ") ";
				querySQL += "and distance < 3";
			} else { //normal inInsert
				querySQL += inValues;
			}
			      
			querySQL += ") ";
			
			//if getHypothetical is false, only retrieve non hypothetical
			if (! getHypothetical) {
				//ex.and (Triglyph.Hypothesis = '-') 
				querySQL += "and (" + queryExternalTable[row][4]
				            + ".Hypothesis = '-') ";
			}
			
			//close parenthesis!
			querySQL += ") ";
		}
		
		//	where processing for the relation condition
		if (! where) {querySQL += "where ("; where = true;} else querySQL += "and (";
		//relation
		String relationClass = relations[relation][1]; //ex. InRelation
		// The relation class named in relations[relation][1] needs a public no-argument
		// constructor; its condition text goes inside the parentheses opened above.
		Constructor classConstructor = Class.forName(relationClass).getConstructor(null);
		AbstractRelation ar = (AbstractRelation) classConstructor.newInstance(null);
		querySQL += ar.produceCondition(from, to, parameters);
		
		//close parenthesis (relation condition)
		querySQL += ") ";
			
		//group by
		if (groupBys != null) {
			// Two group-by names A and B add "-GROUP BY-A&B" to the description.
			queryDescription += "-GROUP BY-";
			for (int i = 0; i < groupBys.length; i ++) 
				queryDescription += (groupBys[i] +
						(i == groupBys.length - 1 ? "" : "&")); 
		}
		
		//store query
		Statement insert = conn.createStatement();
		// Quotes in the description are doubled; the stored type selections[to][3] is what merge
		// and intersection compare later.
		insert.execute("insert into PAST_QUERIES " +
				"values (" + (count - COUNT_STEP) + ", " +
				"'" + queryDescription.replace("'", "''") + "', '" + selections[to][3] + "')");
		
		//perform query
		Statement stmt = conn.createStatement();
		System.out.println("processSelect: " + querySQL);
		stmt.execute(querySQL);
	}
	
	/**
	 * Counts the current query's results per combination of chosen group-by fields, prints one
	 * line per group and returns the SQL for display.
	 */
	String printResultSpecific( 
			String selectFrom,  
			String selectID,
			String [][] queryExternalTable) 
		throws Exception {
		//member selectFrom is used for group by queries
		//*************** group by processing *********************		
		//ex. upm_col, Plate
		int [] externalGroupByFields = getExternalGroupByFields();
		
		//select
		String presentationSQL = "select ";
		for (int i = 0; i < externalGroupByFields.length; i ++)
			if (externalGroupByFields [i] != -1) 
			 	presentationSQL += queryExternalTable[externalGroupByFields [i]][1] 
		    	 + "." +  queryExternalTable[externalGroupByFields [i]][2] + ", "; //ex. Excavated
		
		presentationSQL += "count(*) ";
		
		//from	
		presentationSQL += "from ";
		presentationSQL += selectFrom + ", PAST_RESULTS ";
		
		//includes external tables
		for (int i = 0; i < externalGroupByFields.length; i ++)
			if (externalGroupByFields [i] != -1) {
				// Both the lookup table and the linking table are added, since the grouped value
				// sits in the lookup table and the link to the ID sits in the linking table.
				presentationSQL += ", " + queryExternalTable[externalGroupByFields [i]][1];
				presentationSQL += ", " + queryExternalTable[externalGroupByFields [i]][4];
			}
		
		presentationSQL += " ";
		
		//where
		presentationSQL += "where QueryID = " + (count - COUNT_STEP) + " ";
		//join from and past
		presentationSQL += "and (" + selectFrom + "." + selectID + 
			"= PAST_RESULTS.ResultID) ";
		//join from, external and <where>
		for (int i = 0; i < externalGroupByFields.length; i ++)
			if (externalGroupByFields [i] != -1) 
				presentationSQL += " and " + selectFrom + "." + selectID + " = " + 
					queryExternalTable[externalGroupByFields [i]][4] + "." + selectID + " " + 
					" and " + queryExternalTable[externalGroupByFields [i]][4] + "." + 
					queryExternalTable[externalGroupByFields [i]][3] + " = " + 
					queryExternalTable[externalGroupByFields [i]][1] + "." + 
					queryExternalTable[externalGroupByFields [i]][3];
		presentationSQL += " ";
		
		//group by
		presentationSQL += "group by ";
		//ex. name.field
		String gbTables = "";
		// groupBys[i] serves as the table qualifier, which equals the matched row's column 1.
		for (int i = 0; i < externalGroupByFields.length; i ++)
			if (externalGroupByFields [i] != -1) 
				gbTables +=  ", " + (groupBys[i] + "." + queryExternalTable[externalGroupByFields [i]][2]);
		// substring(1) drops the leading comma; at least one matched group-by name is required, as
		// an empty list makes the substring call throw.
		presentationSQL += gbTables.substring(1, gbTables.length());
		System.out.println("printResult: " + presentationSQL);
		
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery (presentationSQL);
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();
		Hashtable results = new Hashtable (); 
		while (rs.next()) {
			String group = "";
			// All columns but the last (the count) form the key with trailing spaces, so a row
			// "Plate", "A", 7 prints as "Plate A 7"; groups with identical text overwrite earlier
			// ones.
			for (int i = 1; i <= columns-1; i++) 
				group += (rs.getString (i) + " ");
			results.put(group, new Integer(rs.getInt (columns)));
		}
		Enumeration groups = results.keys();	
		Enumeration counts = results.elements();	
		while (groups.hasMoreElements()) {
			out.print (((String)groups.nextElement()) + ((Integer)counts.nextElement()).intValue());
			out.println("<br>");
		}
		return presentationSQL; 
		
	}
	
	/**
	 * The connection opens here and create() closes it, so each instance serves one call to
	 * create().
	 */
	public PageCreator (PrintWriter pw, HttpServletRequest r) throws Exception {
		out =pw;
		req = r;
		conn = MyConnectionMSA.connect();
	}
	
	/**
	 * Processing runs before printUI so a newly stored query already shows in the past-query
	 * lists, and before printResult, which reads the rows it wrote; the finally block closes the
	 * connection even when a step throws.
	 */
	public void create() throws Exception {
		try {
			checkStartup();
			
			printHeader();
			
			processQuery();
			
			printUI();

			printResult();
			
			printFooter();
		} finally {
			try {conn.close();} catch (Exception e) {}
		}
	}
	
	/**
	 * Nothing is printed until a target selection exists; the shown rows are always those under
	 * the current ID.
	 */
	void printResult() throws Exception {
		if (to == -1) return;
		out.println ("Query Result: " + selections[to][0] + "<br>");
		
		String presentationSQL = ""; 
		
		//SELECT
		if (groupBys == null) {
			//select fields (result id, info)
			Statement stmt = conn.createStatement();
			
			presentationSQL += "select ResultID, Info from PAST_RESULTS ";
			presentationSQL += "where QueryID = " + (count - COUNT_STEP);
		
			int presentationSelected;
			// The presentation index comes from parameter selections[to][5]; a missing or bad
			// value gives -1 and an empty presentation column.
			try {presentationSelected = (new Integer(req.getParameter(selections[to][5]))).intValue();}
			catch (Exception e) {presentationSelected = -1;}
			AbstractPresentation ap = null;
			if (presentationSelected != -1 && presentations[to][presentationSelected][1] != null) {
				Constructor classConstructor = Class.forName(presentations[to][presentationSelected][1]).getConstructor(null);
				if (classConstructor != null) {
					ap = (AbstractPresentation) classConstructor.newInstance(null);
				}
			}
			
			ResultSet rs = stmt.executeQuery (presentationSQL);
			
			out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='50%' border=0>");
			while (rs.next()) {
				out.println("<TR>");
				// Each row starts checked, so pressing Pick Selected without changes copies all
				// rows.
				out.println("<TD><INPUT checked type=checkbox name='results' value='" + 
						rs.getString(1) + "'>");
				String presentationText = "";
				if (ap != null) presentationText = ap.producePresentation(rs.getString(1));
				out.println (" " + rs.getString (1) + " " + rs.getString (2) + "</TD>" + "<TD>" + presentationText + "</TD>"); 
				out.println("</TR>");
			}
			out.println("</TABLE></P>");
			out.println("<center><input type='submit' name='command' value='" + 
					pickCommand + "'></center>");
		} else {
			presentationSQL = printResultSpecific(
					selections[to][1], selections[to][2], externalTables[to]);
		}
		
		//query
		out.println("<hr>");
		// Both SQL texts are escaped since they contain quotes and angle brackets from user
		// values.
		out.println("<br>Selection query: <br>" + escapeHtml(querySQL) + "<br>");
		
		out.println("<hr>");
		out.println("<br>Presentation query: <br>" + escapeHtml(presentationSQL) + "<br>");
		
		//ending
		out.println("<hr>");
	}
	
	void printCombinationUI() throws Exception {
		//combination with
		out.println ("<b>COMBINATION</b> <br><br>");
		out.println("With: ");
		fillUpPastQueries("with");
		out.println ("<input type='submit' name='command' value='" + mergeCommand + "'>");
		out.println ("<input type='submit' name='command' value='" + intersectionCommand + "'>");
		out.println("<br><hr>");
	}
	
	/**
	 * For groupBys {X, Z} where externalTables[to] has X in column 1 of row 3 and no Z, the result
	 * is {3, -1}; groupBys must not be null.
	 */
	int [] getExternalGroupByFields() {		
		int [] result = new int [groupBys.length]; 
		
		//-1 when no external table matches
		for (int i = 0; i < result.length; i ++) result  [i] = -1;
		
		//get external table which match
		for (int i = 0; i < result.length; i ++) 
			for (int j = 0; j < externalTables[to].length; j ++) 	
				if (externalTables[to][j][1].equals(groupBys[i])) {
					result [i] = j; //ex. 3 ==> Excavated
					break;
				}
		return result;
	}
		
	/**
	 * Same checks as processIntersection, then UNION stores every row of A and B; since both sides
	 * carry the same new ID, rows with equal ResultID and Info collapse into one.
	 */
	void processMerge() throws Exception {
		String parameterFrom = req.getParameter("from");
		String parameterWith = req.getParameter("with");
		if ((parameterFrom != null && parameterWith != null) &&
		   (! parameterFrom.equals(allString)) && 
		   (! parameterWith.equals(allString))) { 
			int pastQueryA = (new Integer(
					parameterFrom.substring(0, parameterFrom.indexOf(":")))).intValue();
			int pastQueryB = (new Integer(
					parameterWith.substring(0, parameterWith.indexOf(":")))).intValue();
			if (pastQueryA == pastQueryB) return;
			
			String queryType = "";
			//type
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery (
				"select QueryType, count(*) from PAST_QUERIES " +
				"where QueryID in (" + pastQueryA + ", " + pastQueryB + ") " +
				"group by QueryType");
			if (rs.next()) {
				if (rs.getInt(2) != 2) 
					throw new Exception("Query types are different!");
				queryType = rs.getString(1);
			} else {
				throw new Exception("System Error - queries not present!");
			}
			//query table
			stmt.execute("insert into PAST_QUERIES " +
					"values (" + (count - COUNT_STEP) + ", " +
					"'UNION&Query#" + pastQueryA + 
					"&Query#" + pastQueryB + "', '" + queryType + "')");
			//result table
			String unionSQL = "insert into PAST_RESULTS ";
			unionSQL +=
				"select " + (count - COUNT_STEP) + ", " +
				"ResultID, Info " +
				"from PAST_RESULTS " +
				"where QueryID = " + pastQueryA + " ";
			unionSQL += "union ";
			unionSQL +=
				"select " + (count - COUNT_STEP) + ", " +
				"ResultID, Info " +
				"from PAST_RESULTS " +
				"where QueryID = " + pastQueryB;				
		    System.out.println(unionSQL);
			stmt.execute(unionSQL);
			querySQL = unionSQL;
		}
	}
	
	void printFinalUI() {
		//ending
		out.println("<center><input type='submit' name='command' value='" + 
				selectCommand + "'></center>");
		out.println("<hr>");
	}
	
	/**
	 * One block of lookup lists is printed for every selection, so filters for all selections are
	 * posted together and processQuerySpecific reads those of the from selection.
	 */
	void printUI() throws Exception {
		//selection UI and commitment
		printUIHeader();
		out.println("<hr>");
		for (int i = 0; i < selections.length; i ++) {
			printSelectionUISpecific(i);
			out.println("<hr>");
		}
		//hypothetical option
		out.println("<INPUT type=checkbox name=hypothetical value='get'>Include hypothetical");
		out.println("<hr>");
		//pass to combination UI
		printCombinationUI();
		//pass to presentation UI
		printPresentationUI();
		
		printFinalUI();
	}

	/**
	 * A request without a command, such as the first load, is handled like Get It!; any other
	 * command runs nothing.
	 */
	void processQuery() throws Exception {
		String command = req.getParameter("command");
		if (command != null) {
			if (command.equals(selectCommand)) {
				processSelect();
			} else if (command.equals(mergeCommand)) {
				processMerge();
			} else if (command.equals(intersectionCommand)) {
				processIntersection();
			} else if (command.equals(pickCommand)) {
				processPick();
			}
		} else 
			processSelect();
	}
	
	/** generic methods **/
	/** returns equal sized vectors containing the values of the field */
Vector[] listField ( String table, String field, String id ) throws Exception {
	// Two lists of equal length, keys in result[0] and field values in result[1], ordered by key.
	Vector [] result = new Vector [2];
	result [0] = new Vector ();
	result [1] = new Vector ();
	String sqlList = "null";
	Statement stmt = conn.createStatement ();
	sqlList =	"select " + id + ", " + field + " " +
			"from " + table + " " +
			"order by " + id;
	ResultSet rs = stmt.executeQuery (sqlList);
	while (rs.next ()) {
			result[0].addElement(rs.getString(1));
			result[1].addElement(rs.getString(2));
	}
	return result;
}
		
	/**
	 * Options carry no value attribute, so the browser posts their text "ID: description", which
	 * the processing steps parse up to the first colon.
	 */
	void fillUpPastQueries (String name) throws Exception {
		out.println ("<SELECT NAME='" + name + "'>");
		out.println("<OPTION>" + allString);
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery 
		    ("select * from PAST_QUERIES order by QueryID");
		while (rs.next()) {
			out.println("<OPTION>" + escapeHtml(rs.getString(1)) + ": " + escapeHtml(rs.getString(2)));
		}
		out.println ("</SELECT>");				
	}
	
	/**
	 * Replaces the five HTML-special characters; null comes back as null.
	 */
	static String escapeHtml(String s) {
		if (s == null) return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/** top html page creation **/
	void printHeader() {
		out.println("<HTML>");
		out.println("<HEAD>");
		out.println("<TITLE>Query Amheida Online</TITLE>");
		out.println("<BODY>");
			out.println("<form method='POST' action='../servlet/Startup'>");
		// The hidden field carries the advanced count to the next request, so each submission
		// moves the query number on by one.
		count += COUNT_STEP; //next query number
		out.println("<input type='hidden' name='query_count'" +
				 "value ='" + count + "'>");
		out.println("<h1>Query Amheida Online</h1>");
		out.println("Query number: " + (count - COUNT_STEP) + "<hr>");				
	}
	
	/** page ending **/
	void printFooter() {
		out.println ("</FORM>");
		out.println ("</BODY>");
		out.println ("</HTML>");
	}	
	
	/**
	 * The posted names selections[i][5] and selections[i][4] are read back by printResult and
	 * checkStartup respectively; option values are a presentation index and an external table
	 * name.
	 */
	void fillUpGroupBys() {
		out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='75%' border=0><TR>");
		for (int i = 0; i < presentations.length; i ++) {
			if (presentations[i] != null) {
				out.println("<TD>" + selections[i][0] + " presentation" + "<br>");
				out.println ("<SELECT name='" + selections[i][5]+ "'> ");
				for (int row = 0; row < presentations[i].length; row ++) {
					out.println("<OPTION VALUE = '" + row + "'>" +
						presentations[i][row][0]);
				}
				out.println ("</SELECT>");
				out.println("</TD>");
			}
		}
		out.println("</TR>");
		out.println("</TABLE></P>");
		out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='75%' border=0><TR>");
			for (int i = 0; i < externalTables.length; i ++) {
				if (externalTables[i] != null) {
					//column for each selection
					out.println("<TD>" + selections[i][0] + " (distribution by)" + "<br>");
					out.println ("<SELECT multiple size=3 name='" + selections[i][4]+ "'> ");
					//row for each possibility
					for (int row = 0; row < externalTables[i].length; row ++) {
						out.println("<OPTION VALUE = '" + externalTables[i][row][1] + "'>" +
							externalTables[i][row][0]);
					}
					out.println ("</SELECT>");
					out.println("</TD>");
				}
			}
			out.println("</TR>");
			out.println("</TABLE></P>");

	}
	
	/**
	 * Lays out four lookup lists per table row; close records whether a <TR> is still open, so six
	 * lists open rows at 0 and 4, close at 3, and the last row is closed after the loop.
	 */
	void printSelectionUISpecific (int which) throws Exception {
		out.println (selections[which][0] + "<br>");
		out.println("<P><TABLE cellSpacing=1 cellPadding=1 width='75%' border=0>");
		boolean close = true;
			for (int row = 0; row < externalTables[which].length; row ++) {
				if (row%4 == 0) {
					out.println("<TR>");
					close = false;
				}
				out.println ("<TD>");
				out.println ("<P align=right>" + externalTables[which][row][0] + 
						" </P>" + "  </TD><TD>");
				out.println (
				    "<SELECT multiple size=3 name='" + externalTables[which][row][1]+ "'> ");
				
				Vector list[] = listField (externalTables[which][row][1], 
				        externalTables[which][row][2], externalTables[which][row][3]);
				
				// The first key is preselected, so each list posts it by default; the query
				// builder skips a list only when its first posted value is "00000".
				if (list[0].size() > 0) {
					for (int i = 0; i < list [0].size(); i ++) {
						String key = (String) list [0].elementAt(i);
						String element = (String) list [1].elementAt(i);
						out.println("<OPTION VALUE = '" + key + "'" + 
							(i == 0 ? " SELECTED " : "") + ">" +
							element);
					}
				}
				
				out.println ("</SELECT>");				
				out.println ("</TD>");
				if (row%4 == 3) {
					out.println("</TR>");
					close = true;
				}
			}
			if (! close) out.println("</TR>");
			out.println("</TABLE></P>");
	}
	
		void printPresentationUI() {
			out.println ("<b>PRESENTATION</b> <br><br>");
			fillUpGroupBys();
			out.println("<hr>");
		}	
	
}
