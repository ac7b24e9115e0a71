/*
 * Turns a stored or supplied query definition into SQL over the entity-relation table ER, and
 * produces the query's type expression, attributes, presentations, icons and text description. A
 * query is made of source properties, a translation and destination properties. The constructors
 * build these, load the DEF_TYPES type map and expand both property sets; this must happen before
 * SQL generation, which reads the expanded maps. generateQuery picks a union, intersection,
 * difference or plain-select builder from the translation's queryID, and these builders create a
 * nested TheQuery for every referenced query ID and embed its SQL as a subquery. When the ID
 * constructor finds "-" stored for DNF, count or full name, it computes the value with getTypeDNF,
 * getCount or generateDescription and writes it back to the query row.
 */
package query;

import ElmeRel.ElmeRel_2;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import presentations.AbstractPresentation;

import utils.Constants;
import utils.HUtils;
import utils.MyConnection;
import utils.Type;
import utils.Utility;

/**
 * Nested TheQuery objects created for referenced queries reuse this instance's connection and user
 * ID, so the whole tree of queries reads the database as the same user.
 */
public class TheQuery							// Query definition
{
	/**
	 * Sizes the switches array; entries beyond this count in a constructor argument are ignored.
	 */
	public static final int QUERY_NUM_SWITCHES = 1;					// Number of different types of switches
	/**
	 * Index of the hypothetical-entities flag within switches.
	 */
	public static final int QUERY_SWITCH_HYPOTHETICAL = 0;			// Hypothetical entities in the query

	Connection conn = null;								// JDBC connection object
	String userID = null;								// user ID

	int queryType = 0;									// query type
	String description;									// query description

	/**
	 * Source side: generateSelect reads its discreteProperties, continuousProperties and QueryIDs,
	 * and getTypeDNF reads its ID and QueryIDs.
	 */
	QueryProperties qPropertiesFrom = null;				// query properties
	/**
	 * Its queryID chooses the set-operation branch in generateQuery; its translate, translateTo,
	 * where and getSelect results are spliced into the SQL built by generateSelect.
	 */
	TranslationProperties qPropertiesTranslation = null;
	/**
	 * Destination side, read through the same members as qPropertiesFrom.
	 */
	QueryProperties qPropertiesTo = null;
	AbstractPresentation presentation = null;			// presentation object

	/**
	 * Filled from the constructor argument; entries not supplied stay false.
	 */
	boolean switches[] = new boolean[QUERY_NUM_SWITCHES]; // on/off switches
	/**
	 * Maps the trimmed TypeChar from DEF_TYPES to a Type; generateSelect looks up the first
	 * character of a continuous-property key here to find the table it joins.
	 */
	Hashtable types = new Hashtable();					// map type prefix to type table

	int fromORto = 10;
	/**
	 * Set from the first character of CategoryID; 'D' makes generateSelect emit the difference
	 * form, 'M' or 'm' turns the count into a count of the first select item, and 'M' picks
	 * many-to-many presentations.
	 */
	public char category = ' ';							// query category
	/**
	 * Cached type DNF; "-" in the database means it has not been computed yet, so getTypeDNF
	 * builds it.
	 */
	String dnf = null;

	/**
	 * Passed as the third argument to the translation class's constructor and stored unchanged.
	 */
	String withID = null;								// this query's ID in WITH queries
	String queryID = null;								// this query's ID

	/**
	 * Stored result count; "-" means not yet computed, and the ID constructor sets "error" when
	 * computing it fails.
	 */
	String count = null;								// count
	String shortName = null;							// short name
	/**
	 * "-" means not yet generated; generateDescription returns any other non-null value as it is.
	 */
	String fullName = null;								// full name

	/**
	 * Expected as "queryID:filter"; null or "-1" makes generateSelect reload it from the SCOPE
	 * table before use.
	 */
	String scope = null;								// query scope
	/**
	 * When non-null, generateSelect adds an equality on the translated destination column against
	 * this value.
	 */
	String filter = null;								// filter

	/**
	 * constructor
	 * @param conn database connection
	 * @param userID user id
	 * @param queryType query type
	 * @param description query description
	 * @param qPropertiesFrom property from
	 * @param qPropertiesTranslation translation properties
	 * @param qPropertiesTo properties to
	 * @param switches switches
	 */
	public TheQuery (Connection conn, String userID, int queryType, String description,
			QueryProperties qPropertiesFrom,
			TranslationProperties qPropertiesTranslation,
			QueryProperties qPropertiesTo, boolean switches[]) throws Exception {
		// Builds a query from ready-made properties; no row in the query table is read or written
		// here.
		int i;
		this.conn = conn;
		// The type map has to be filled before any SQL generation, because continuous properties
		// resolve their table through it.
		ResultSet rTypes = this.conn.createStatement().executeQuery ("select TypeChar, TypeTable, TypeIsChar from DEF_TYPES "); // load types table from db
		while (rTypes.next())
			types.put (rTypes.getString(1).trim(), new Type (rTypes.getString(2).trim(), rTypes.getString(3).trim()));
		this.userID = userID;
		this.queryType = queryType;
		this.description = description;
		this.qPropertiesFrom = qPropertiesFrom;
		this.qPropertiesTranslation = qPropertiesTranslation;
		this.qPropertiesTo = qPropertiesTo;
		// A null array leaves every flag false; a longer array is cut to QUERY_NUM_SWITCHES
		// entries.
		if (switches != null)
			for (i = 0; (i<switches.length) && (i<QUERY_NUM_SWITCHES); i++)
				this.switches[i] = switches[i];
		// Both property sets must be non-null, since they are dereferenced here; expansion uses
		// the connection and user ID, with a null third argument.
		qPropertiesFrom.expandQuery (this.conn, this.userID, null);
		qPropertiesTo.expandQuery (this.conn, this.userID, null);
	}

	/**
	 * constructor with query ID
	 * @param conn database connection
	 * @param userID user id
	 * @param queryID query ID
	 */
	public TheQuery (Connection conn, String userID, String queryID) throws Exception {
		ResultSet r;
		Statement s;
		// Stays 2 until the isTemp column is read, then 1 for a value starting with 't' and 0
		// otherwise; a generated full name is written back only when it is 0.
		int temporary = 2;
		String user = null;

		this.conn = conn;
		this.queryID = queryID;
		this.userID = userID;
		// Used for the DEF_TYPES load further down and closed in the finally block.
		s = this.conn.createStatement();
		PreparedStatement qs = null;
		try {
		String query = "QUERY";
		String qparam = "QUERY_PARAMETERS";
		// IDs above 89999 are read from LAST_QUERY and LAST_QUERY_PARAMETERS, so "90001" reads
		// LAST_QUERY and "00123" reads QUERY; an ID that is not numeric throws
		// NumberFormatException before anything is queried.
		if (Integer.parseInt(this.queryID) > 89999) {					// handle queries in "last_" tables too
			query = "LAST_" + query;
			qparam = "LAST_" + qparam;
		}
		// Joins TRANSLATIONS to obtain TransClass, the class name used below; rows owned by user
		// '00000' or by the current user both match, and only the first row returned is used.
		qs = prepare (this.conn, "select TypeID, QueryFromID, ConceptFromID, QueryToID, ConceptToID, TransClass, " +
				"CategoryID, " +
				" dnf, UserID, WithID, Qcount, QueryFullName, QueryName, isTemp from "+query+", TRANSLATIONS " +
				"where "+query+".TransID = TRANSLATIONS.TransID and " +
				"UserID in ('00000', ?) and " + "QueryID = ?", new String[] {this.userID, this.queryID});
		r = qs.executeQuery ();
		if (r.next()) {										// query found
			//	query properties
			this.queryType = r.getInt(1);
			// charAt(0) throws if the CategoryID column is empty.
			this.category = r.getString(7).charAt(0);
			this.description = "";
			String[] continuous_value = new String[1];
			String[] disc_value = new String[1];
			// The literal text "null" in QueryFromID gives an empty array of input query IDs;
			// otherwise the trimmed ID is a one-element array. The concept ID is kept in both
			// cases.
			if (!r.getString(2).trim().equalsIgnoreCase("null"))	// source query ID
				continuous_value[0] = r.getString(2).trim();
			else continuous_value = new String[0];
			disc_value[0] = r.getString(3).trim();		// source concept ID
			this.qPropertiesFrom = new QueryProperties (continuous_value, disc_value);
			continuous_value = new String[1];
			disc_value = new String[1];
			if (!r.getString(4).trim().equalsIgnoreCase("null"))	// destination query ID
				continuous_value[0] = r.getString(4).trim();
			else continuous_value = new String[0];
			disc_value[0] = r.getString(5).trim();		// destination concept ID
			this.qPropertiesTo = new QueryProperties (continuous_value, disc_value);
			//	translation parameters
			String query_str = "select count(*) from "+qparam+" " +
					"where UserID in ('00000', ?) and " +
					"QueryID = ? ";
			PreparedStatement s2 = prepare (this.conn, query_str, new String[] {this.userID, this.queryID});
			ResultSet r2 = s2.executeQuery ();
			int i = 0;
			if (r2.next())
				i = r2.getInt(1);
			r2.close();
			s2.close();
			String query_parms[] = new String[i];
			if (i > 0) {								// there are query parameters
				// The values are read in Parameter order under the same user filter as the count,
				// so the array is filled exactly and the translation class receives them
				// positionally.
				s2 = prepare (this.conn, "select Parameter, Value from "+qparam+" " +
						"where UserID in ('00000', ?) and " +
						"QueryID = ? " +
						"order by Parameter ", new String[] {this.userID, this.queryID});
				r2 = s2.executeQuery ();
				i = 0;
				while (r2.next())
					query_parms[i++] = r2.getString(2).trim();
			}
			r2.close();
			s2.close();

			this.dnf = r.getString(8);					// DNF
			user = r.getString(9);						// user ID
			this.withID = r.getString(10);				// "with" query ID
			this.count = r.getString(11);				// result count
			this.fullName = r.getString(12);			// query full name
			this.shortName = r.getString(13);			// query short name
			// A value beginning with 't' marks a temporary query.
			if (r.getString(14).charAt(0) == 't') {		// temporary
				temporary = 1;
			}
			else temporary = 0;
			// The class named by TransClass must load and must have a public constructor taking
			// exactly these six parameter types, or an exception leaves this constructor; the
			// boolean argument passed is true.
			Class cParam[] = new Class[] {this.qPropertiesFrom.getClass(), this.qPropertiesTo.getClass(), String.class,
				query_parms.getClass(), boolean.class, java.sql.Connection.class};
			Object[] p = new Object[] {this.qPropertiesFrom, this.qPropertiesTo, this.withID, query_parms, new Boolean (true),
					this.conn};
			Class functionRef = Class.forName (r.getString(6).trim());
			Constructor constructor = functionRef.getConstructor(cParam);
			if (constructor != null)
				this.qPropertiesTranslation = (TranslationProperties)constructor.newInstance (p);

			// load types table from db
			ResultSet rTypes = s.executeQuery ("select TypeChar, TypeTable, TypeIsChar from DEF_TYPES ");
			while (rTypes.next())
				this.types.put (rTypes.getString(1).trim(), new Type (rTypes.getString(2).trim(), rTypes.getString(3).trim()));
			// Expansion must come before getTypeDNF, getCount and generateDescription below, since
			// they read the expanded property maps.
			this.qPropertiesFrom.expandQuery (this.conn, this.userID, null);
			this.qPropertiesTo.expandQuery (this.conn, this.userID, null);
			// calculate DNF for type, if necessary
			if (this.dnf.equalsIgnoreCase("-")) {
				this.dnf = getTypeDNF();
				PreparedStatement us = prepare (this.conn, "update "+ query +" set dnf = ? " +
						"where UserID = ? and " +
								 "QueryID = ?", new String[] {this.dnf, user, this.queryID});
				us.execute ();
				us.close();
			}
			// getCount runs the count SQL against the database; on any failure the in-memory count
			// becomes "error" and the stored "-" is left unchanged.
			if (this.count.equalsIgnoreCase("-")) {
				try {		// sometimes the query cannot run -- we catch it here
					this.count = getCount();
					PreparedStatement us = prepare (this.conn, "update "+ query +" set Qcount = ? " +
							"where UserID = ? and " +
									 "QueryID = ?", new String[] {this.count, user, this.queryID});
					us.execute ();
					us.close();
				} catch (Exception e) {
					this.count = "error";		// mark result count as erroneous
				}
			}
			// generate description, if necessary
			if (this.fullName.equalsIgnoreCase("-")) {
				this.fullName = generateDescription();
				if (temporary == 0) {
					String updateStatement = "update "+ query +" set QueryFullName = ? " +
					"where UserID = ? and " +
					"QueryID = ?";
					try {
						PreparedStatement us = prepare (this.conn, updateStatement, new String[] {this.fullName, user, this.queryID});
						us.execute ();
						us.close();
					} catch (Exception e) {
						System.err.println ("Couldn't update query name - SQL = " + updateStatement);
					}
				}
			}
		}
		else throw new Exception ("QueryID " + this.queryID + " not found!");
		} finally {
			s.close();
			if (qs != null)
				qs.close();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		userID = null;
		description = null;
		qPropertiesFrom = null;
		qPropertiesTranslation = null;
		qPropertiesTo = null;
		presentation = null;
		types = null;
	}

	void startup() throws Exception {
	}

	/**
	 * Returns entity-ID SQL ordered by its first column when ids is true, and a count query
	 * otherwise; orderQ is true, so the EXECUTE_BEFORE_ADDING execution path is not taken.
	 */
	public String generateQuery (boolean ids) throws Exception {
		return generateQuery (ids, true);
	}

	/**
	 * The translation queryID is compared case-insensitively: "00700" builds an intersection,
	 * "00800" a difference, and "00600" a union, but only while EXECUTE_BEFORE_ADDING is off;
	 * otherwise "00600" falls through to the plain select.
	 */
	private String generateQuery (boolean ids, boolean orderQ) throws Exception {
		String answer;

		if (qPropertiesTranslation.queryID.equalsIgnoreCase("00600") &&
				!MyConnection.EXECUTE_BEFORE_ADDING)
			answer = generateUnion (ids, orderQ, null);
		else if (qPropertiesTranslation.queryID.equalsIgnoreCase("00700"))
			answer = generateIntersection (ids, orderQ, null);
		else if (qPropertiesTranslation.queryID.equalsIgnoreCase("00800"))
			answer = generateDifference (ids, orderQ, null);
		else answer = generateSelect (ids, orderQ, null);

		return answer;
	}

	/**
	 * Splits on commas with StringTokenizer, which skips empty tokens, so "a,,b" gives {"a","b"};
	 * an empty or comma-only string returns null rather than an empty array.
	 */
	String[] breakupToArray(String values) {
		StringTokenizer st = new StringTokenizer(values, ",");
		if (st.countTokens() > 0) {
			String values_array[] = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreElements()) {
				values_array[i++] = st.nextToken();
			}
			return values_array;
		}
		else return null;
	}

	/**
	 * Only the first element is split; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	String[] breakupToArray(String values[]) {
		return breakupToArray (values[0]);
	}

	/**
	 * Same dispatch as generateQuery with ordering on, except that "00800" is not treated as a
	 * difference and goes to the plain select.
	 */
	private String generateSelect (boolean entityIDs) throws Exception {
		if (qPropertiesTranslation.queryID.equalsIgnoreCase("00600") &&
				!MyConnection.EXECUTE_BEFORE_ADDING)
			return generateUnion (entityIDs, true, null);
		else if (qPropertiesTranslation.queryID.equalsIgnoreCase("00700"))
			return generateIntersection (entityIDs, true, null);
		else return generateSelect (entityIDs, true, null);
	}

	/**
	 * s needs at least four slots, because generateSelect writes s[3]; the select list in s[0]
	 * already ends with a newline, so "from" can follow it directly, and the result has no
	 * DISTINCT and no ORDER BY.
	 */
	public String generateAggregateSelect (String s[]) throws Exception {
		generateSelect (true, true, s);
		String sql = "select " + s[0] + "from " + s[1] + "\nwhere " + s[2];
		return sql;
	}

	/**
	 * Returns the trimmed Cardinality of the last matching row, or "s" when there is no row or the
	 * value is null.
	 */
	private String getRelationCardinality (String relation) throws Exception {
		Statement s = this.conn.createStatement();
		ResultSet r = s.executeQuery ("select Cardinality from RELATIONS where relationID = '" + relation + "'");
		String sql = "s";
		while (r.next()) {
			sql = r.getString(1);
			if (sql == null)
				sql = "s";
		}
		s.close();
		return sql.trim();
	}

	/**
	 * Any failure, including no matching row where the helper throws, sets scope to "-1", so the
	 * next generateSelect call attempts the lookup again.
	 */
	private void setScopeFromDB() {
		try {
			scope = Utility.getValFromDB (prepare (conn, "select scopeID from SCOPE where queryID = '"+queryID+"' and userID = ?", new String[] {userID}));
		} catch (Exception e) {
			scope = "-1";
		}
	}

	// s[0] = select clause, s[1] = from clause, s[2] = where clause,
	// s[3] = destination query for difference queries (null otherwise)
	private String generateSelect (boolean entityIDs, boolean orderQ, String s[]) throws Exception {
		// first counts FROM entries so that commas go only between them; where_clause_started
		// records whether a condition has been written; from_entities_loaded lets the code add an
		// ER EFROM1 fallback when no source table was joined.
		int from_entities_loaded = 0, where_clause_started = 0, first = 0;
		Enumeration en;
		Statement res_stmt;
		Type typeInf;
		String s_select, s_from = "", s_where = "";

		// The scope is loaded lazily, and loaded again after an earlier lookup failed.
		if (this.scope == null) {
			setScopeFromDB();
		}
		else if (this.scope.compareTo("-1") == 0)
			setScopeFromDB();
		// The number of translation relations becomes destination_offset, so destination aliases
		// continue numbering after the translation's ETO aliases: with 2 translation relations and
		// 1 destination relation they are ETO1, ETO2 and then ETO3.
		int translation_items = qPropertiesTranslation.discreteProperties.size();
		en = qPropertiesFrom.discreteProperties.keys();			// source relations
		int stop = qPropertiesFrom.discreteProperties.size();
		// Each source relation gets an alias EFROMn limited to that relation and its entity list,
		// and consecutive aliases are joined on EntityID1, so the source aliases describe one
		// entity. For R1 = {e1, e2} and R2 = {e3} this gives EFROM1.EntityID2 in ('e1', 'e2'),
		// EFROM2.EntityID2 in ('e3') and EFROM1.EntityID1 = EFROM2.EntityID1.
		for (int i = 0; i < stop; i++) {
			s_from += (first > 0 ? ", " : "") + "ER EFROM" + (i+1);
			first++;
			from_entities_loaded++;
			if (where_clause_started == 0) {
				s_where += " ";
				where_clause_started = 1;
			}
			else s_where += "and \n";
			String relation = (String)en.nextElement();
			getRelationCardinality (relation);
			s_where += "EFROM" + (i + 1) + ".RelationID = '" + relation + "' and \n" +
					"EFROM" + (i + 1) + ".EntityID2 in (";
			String[] entities = (String[])qPropertiesFrom.discreteProperties.get (relation);
			for (int j = 0; j < entities.length; j++) {
				s_where += (j != 0 ? ", '" : "'") + entities[j] + "'";
			}
			s_where += ") ";
			if (i > 0) {
				s_where += (s_where.compareTo("") != 0 ? " and" : "") +
				" \nEFROM" + i + ".EntityID1 = EFROM" + (i + 1) + ".EntityID1 ";
			}
		}
		// A source input query constrains EFROM1.EntityID1 to the referenced query's unordered
		// entity SQL, or to its quoted ID list when EXECUTE_BEFORE_ADDING is on.
		if (qPropertiesFrom.QueryIDs.length > 0 &&
				!qPropertiesFrom.QueryIDs[0].equalsIgnoreCase("null")) {		// input query
			TheQuery subquery = new TheQuery (conn, userID, qPropertiesFrom.QueryIDs[0]);
			String generatedQuery = subquery.generateQuery (true, false);
			if (where_clause_started == 0) {
				s_where += " ";
				where_clause_started = 1;
			}
			else if (s_where.compareTo("") != 0)
				s_where += "and \n";
			// An empty subquery result is replaced by an IN test on ETO1 against a single literal
			// value, so the WHERE clause stays well formed.
			if (generatedQuery.trim().length() > 0) {
				String generatedQuery1 = generatedQuery;
				try {
					// Strips the extra ", EFROM1.EntityID1, 'm'" columns so that the IN subquery
					// yields one column; when the pattern is absent split returns one element,
					// sArray[1] throws, and the catch keeps the subquery text unchanged.
					Pattern p = Pattern.compile(", EFROM1.EntityID1, 'm'");
					String[] sArray = p.split (generatedQuery, 10);
					generatedQuery1 = sArray[0] +
					sArray[1];
				} catch (Exception e) {
					System.err.println ("Exception in Pattern split: " + e.toString());
				}
				s_where += "EFROM1.EntityID1 in (" + generatedQuery1 + ") ";
				// With no source relations, EFROM1 is added to FROM here so that the subquery
				// condition has a table to refer to.
				if (stop == 0) {		// nothing previously loaded
					s_from += (first > 0 ? ", " : "") + "ER EFROM1";
					first++;
					from_entities_loaded++;
				}
			}
			else s_where += "ETO1.EntityID1 in ('-----') ";
		}
		// Translation relations form a path: each ETOn is limited to its relation and optional
		// entity list, and ETO(n-1).EntityID2 = ETOn.EntityID1 links consecutive hops. An empty
		// relation name still adds its alias to FROM but no condition.
		en = qPropertiesTranslation.discreteProperties.keys();			// relations for translation (ETO)
		stop = qPropertiesTranslation.discreteProperties.size();
		for (int i = 0; i < stop; i++) {
			s_from += (first > 0 ? ", " : "") + "ER ETO" + (i + 1);
			first++;
			String relation = (String)en.nextElement();
			getRelationCardinality (relation);
			if (relation.length() > 0) {
				if (where_clause_started == 0) {
					s_where += " ";
					where_clause_started = 1;
				}
				else if (s_where.compareTo("") != 0)
					s_where += " and \n";
				s_where += "ETO" + (i + 1) + ".RelationID = '" + relation + "'";
				String[] entities = (String[])qPropertiesTranslation.discreteProperties.get (relation);
				if (entities.length > 0) {
					s_where += " and \nETO" + (i + 1) + ".EntityID2 in (";
					for (int j = 0; j < entities.length; j++) {
						s_where += (j != 0 ? ", '" : "'") + entities[j] + "'";
					}
					s_where += ") ";
				}
				if (i > 0) {	// we have conditions on at least 2 relations
					s_where += (s_where.compareTo("") != 0 ? " and " : "") +
						" \nETO" + i + ".EntityID2 = ETO" + (i + 1) + ".EntityID1 ";
				}
			}
		}
		int destination_offset = translation_items;
		en = qPropertiesTo.discreteProperties.keys();			// destination relations
		stop = qPropertiesTo.discreteProperties.size();
		int first_table_referenced = 0;
		// Chooses which alias the SELECT returns: getSelect() 0 uses the last translation alias
		// (destination_offset), and any other value uses the last destination alias (stop +
		// destination_offset). With offset 2, stop 1 and getSelect 1 this is ETO3; with no
		// destination relations it stays 0.
		if (stop > 0)
			switch (qPropertiesTranslation.getSelect()) {
			case 0:
				first_table_referenced = destination_offset;
				break;
			default:
				first_table_referenced = stop + destination_offset;
			}
		// Values 0 and 1 both fall back to ETO1.EntityID1; with getSelect 3 and ordering on, the
		// EFROM1.EntityID1 and 'm' columns are added, which are the columns the input-query
		// handling above strips by pattern.
		if (first_table_referenced > 1) {
			s_select = " ETO" + first_table_referenced + ".EntityID1 \n";
		}
		else {
			s_select = " ETO1.EntityID1 \n";		// default is return ETO1
			if (qPropertiesTranslation.getSelect() == 3 && orderQ) {
				s_select += ", EFROM1.EntityID1, 'm' \n";
			}
		}
		// Makes sure the translation's translate condition is added once, either with the first
		// destination relation or after the loop.
		boolean translated = false;		// translation condition already added
		// With neither destination nor translation relations, ETO1 is still put in FROM so that
		// the default select of ETO1.EntityID1 resolves.
		if ((stop == 0) && (destination_offset == 0)) {
			s_from += (first > 0 ? ", " : "") + "ER ETO" + (destination_offset + 1);
			first++;
		}
		else {
			int i = 0;
			while (i < stop) {
				s_from += (first > 0 ? ", " : "") + "ER ETO" + (i + 1 + destination_offset);
				first++;
				String relation = (String)en.nextElement();
				// A relation with an empty name is skipped by lowering the loop bound without
				// advancing i.
				if (relation.length() == 0) {
					stop--;
					continue;
				}
				if (where_clause_started == 0) {
					s_where += " ";
					where_clause_started = 1;
				}
				else if (s_where.compareTo("") != 0)
					s_where += " and \n";
				s_where += "ETO" + (i + 1 + destination_offset) + ".RelationID = '" + relation + "'";
				String[] entities = (String[])qPropertiesTo.discreteProperties.get (relation);
				if (entities.length > 0) {
					// From alias number 2 onward the destination alias is tied on EntityID1 to the
					// alias before it, which joins the first destination alias to the last
					// translation alias.
					if (i + 1 + destination_offset > 1) {
						s_where += " and \nETO" + (i + 1 + destination_offset) + ".EntityID1 = " +
									"ETO" + (i + destination_offset) + ".EntityID1 ";
					}
					s_where += " and \nETO" + (i + 1 + destination_offset) + ".EntityID2 in (";
					for (int j = 0; j < entities.length; j++) {
						s_where += (j != 0 ? ", '" : "'") + entities[j] + "'";
					}
					s_where += ") ";
				}
				// The scope's first token is loaded as a TheQuery and its second token becomes
				// that query's filter; the scope query is executed, and the trimmed column 2 of
				// its rows restricts this alias's EntityID1. A scope without a second token makes
				// nextToken throw NoSuchElementException.
				if (this.scope != null && this.scope.compareTo("-1") != 0) {
					StringTokenizer st = new StringTokenizer (this.scope, ":");
					if (st.countTokens() > 0) {
						TheQuery scopeQuery = new TheQuery (this.conn, this.userID, st.nextToken());
						scopeQuery.setFilter (st.nextToken());
						String scopeQuerystr = scopeQuery.generateQuery (true);
						String scopeStr = "";
						Statement stmt = this.conn.createStatement();
						ResultSet rs = stmt.executeQuery (scopeQuerystr);
						boolean firstFlag = true;
						while (rs.next()) {
							scopeStr += (firstFlag ? "" : ", ") + "'" + rs.getString (2).trim() + "'";
							if (firstFlag)
								firstFlag = false;
						}
						rs.close();
						stmt.close();
						if (s_where.compareTo("") != 0)
							s_where += " and ";
						s_where += " \nETO" + (i + 1 + destination_offset) + ".EntityID1 in (" + scopeStr + ")";
					}
				}
				if (i > 0) {
					s_where += (s_where.compareTo("") != 0 ? " and " : "") +
						" \nETO" + (i + destination_offset) + ".EntityID1 = ETO" + (i + 1 + destination_offset) + ".EntityID1 ";
				}
				else {
					// The translation condition is attached with the first destination relation,
					// relative to destination_offset.
					translated = true;
					if (this.qPropertiesTranslation.translate (destination_offset) != null) {
						s_where += (s_where.compareTo("") != 0 ? " and " : "") +
							" \n" + this.qPropertiesTranslation.translate (destination_offset);
					}
				}
				i++;
			}
		}
		// Covers the case where no destination relation was processed, so translate is still added
		// exactly once.
		if (!translated && this.qPropertiesTranslation.translate (destination_offset) != null) {
			s_where += (s_where.compareTo("") != 0 ? " and " : "") +
				" \n" + this.qPropertiesTranslation.translate (destination_offset);
		}
		// A destination input query tests the translated column ETO<translateTo()> with IN, or
		// with NOT IN when notTo is set, against the referenced query's SQL; the filter and scope
		// then narrow that same column.
		if (qPropertiesTo.QueryIDs.length > 0 &&				// input query
				!qPropertiesTo.QueryIDs[0].equalsIgnoreCase("null")) {
			TheQuery subquery = new TheQuery (conn, userID, qPropertiesTo.QueryIDs[0]);
			String generatedQuery = subquery.generateQuery (true, false);
			String notExists = "";
			if (qPropertiesTranslation.notTo)
				notExists = "not";
			if (where_clause_started == 0) {
				s_where += " ";
				where_clause_started = 1;
			}
			else if (s_where.compareTo("") != 0)
				s_where += " and ";
			if (generatedQuery.trim().length() > 0) {
				String translateTo = "ETO";
				translateTo += this.qPropertiesTranslation.translateTo();
				s_where += translateTo + " " + notExists + " in (" + generatedQuery + ") ";
			}
			else s_where += "ETO" +  this.qPropertiesTranslation.translateTo() + " " + notExists + " in ('-----') ";
			if (this.filter != null) {
				if (s_where.compareTo("") != 0)
					s_where += " and ";
				s_where += " \nETO" + this.qPropertiesTranslation.translateTo() + " = '" + this.filter + "' ";
			}
			if (this.scope != null && this.scope.compareTo("-1") != 0) {
				StringTokenizer st = new StringTokenizer (this.scope, ":");
				if (st.countTokens() > 0) {
					TheQuery scopeQuery = new TheQuery (this.conn, this.userID, st.nextToken());
					scopeQuery.setFilter (st.nextToken());
					String scopeQuerystr = scopeQuery.generateQuery (true);
					String scopeStr = "";
					Statement stmt = this.conn.createStatement();
					ResultSet rs = stmt.executeQuery (scopeQuerystr);
					boolean firstFlag = true;
					while (rs.next()) {
						scopeStr += (firstFlag ? "" : ", ") + "'" + rs.getString (2).trim() + "'";
						if (firstFlag)
							firstFlag = false;
					}
					rs.close();
					stmt.close();
					// Unlike the per-relation scope condition, this one is added only when the
					// scope query returned at least one row.
					if (scopeStr.length() > 0) {
						if (s_where.compareTo("") != 0)
							s_where += " and ";
						s_where += " \nETO" + this.qPropertiesTranslation.translateTo() + " in (" + scopeStr + ")";
					}
				}
			}
		}
		// For continuous properties the key's first character selects the type table through
		// types, and each relation in the key's array gets an alias <key><j>FROM joined to the
		// previous one on EntityID. For key "Nx" with relations {r1, r2} FROM gains Nx1FROM and
		// Nx2FROM, and Nx1FROM.EntityID is tied to EFROM1.EntityID1.
		en = qPropertiesFrom.continuousProperties.keys();			// from continuous values
		stop = qPropertiesFrom.continuousProperties.size();
		for (int i = 0; i < stop; i++) {
			if (where_clause_started == 0) {
				s_where += " ";
				where_clause_started = 1;
			}
			else if (s_where.compareTo("") != 0)
				s_where += " and \n";
			String type = (String)en.nextElement();
			// A key whose first character is missing from types yields null here, and the table
			// lookup below throws NullPointerException.
			typeInf = (Type)types.get (type.substring (0, 1));
			if (i == 0)
				s_where += "EFROM1.EntityID1 = " + type + "1FROM.EntityID and \n";
			String[] entities = (String[])qPropertiesFrom.continuousProperties.get (type);
			for (int j = 0; j < entities.length; j++) {
				s_from += (first > 0 ? ", " : "") + typeInf.table +
					 " " + type + (j + 1) + "FROM";
				first++;
				s_where += ((j != 0) ? "and \n" : "") + (type + (j + 1)) + "FROM.RelationID = '" +
					entities[j] + "' ";
				if (j > 0) {
					s_where += "and \n" + type + j + "FROM.EntityID = " + type + (j + 1) +
						"FROM.EntityID ";
				}
			}
		}
		// Destination continuous properties follow the same pattern, tied to ETO1.EntityID1 and
		// counted in from_entities_loaded.
		if (qPropertiesTo != null) {		// qPropertiesTo == null -> cross query with no destination
			en = qPropertiesTo.continuousProperties.keys();			// to continuous values
			stop = qPropertiesTo.continuousProperties.size();
			for (int i = 0; i < stop; i++) {
				if (where_clause_started == 0) {
					s_where += " ";
					where_clause_started = 1;
				}
				else if (s_where.compareTo("") != 0)
					s_where += " and \n";
				String type = (String)en.nextElement();
				typeInf = (Type)types.get (type.substring (0, 1));
				if (i == 0)
					s_where += "ETO1.EntityID1 = " + type + "1TO.EntityID and \n";
				String[] entities = (String[])qPropertiesTo.continuousProperties.get (type);
				for (int j = 0; j < entities.length; j++) {
					s_from += (first > 0 ? ", " : "") + typeInf.table +
						 " " + type + (j + 1) + "TO";
					first++;
					from_entities_loaded++;
					s_where += ((j != 0) ? "and \n" : "") + (type + (j + 1)) + "TO.RelationID = '" +
						entities[j] + "' ";
					if (j > 0) {
						s_where += "and \n" + type + j + "TO.EntityID = " + type + (j + 1) +
							"TO.EntityID ";
					}
				}
			}
			// Leaves s_where ending in " and " when it already has text, or in a single space when
			// nothing was written, so the translation's where() text appended next has to begin
			// with a condition.
			if (where_clause_started == 0) {
				s_where += " ";
				where_clause_started = 1;
			}
			else
				if (s_where.compareTo("") != 0)
					s_where += " and \n";
		}
		// stop here is the destination continuous count; if it is zero and no source or
		// destination table was joined, EFROM1 is added so that EFROM1 references in conditions
		// resolve.
		if ((stop == 0) &&
				(from_entities_loaded == 0)) {
			s_from += (first > 0 ? ", " : "") + "ER EFROM1";
			first++;
			from_entities_loaded++;
		}
		String s_where_last =
		s_where + qPropertiesTranslation.where ();
		s_where_last += "\n";
		// Fills the caller's array with the select, from and where parts, which
		// generateAggregateSelect and generateIntersection reassemble; for category 'D', s[3]
		// receives the destination query's SQL.
		if (s != null) {
			s[0] = new String (s_select);
			s[1] = new String (s_from);
			s[2] = new String (s_where_last);
			if (this.category == 'D') {
				TheQuery subquery = new TheQuery (this.conn, this.userID, qPropertiesTo.QueryIDs[0]);
				String generatedQuery = subquery.generateQuery (true, false);
				s[3] = generatedQuery;
			}
			else s[3] = null;
		}
		String sql_str;
		if (entityIDs) {
			// Difference form: the main select is unioned with those IDs of the destination query
			// for which the same select, correlated through ERTOP.EntityID1 = ETO1.EntityID1,
			// counts zero rows. s[3] is reused when it was filled above, so the destination query
			// is not generated twice.
			if (this.category == 'D') {
				String differenceSQL = null;
				if (s == null) {
					TheQuery subquery = new TheQuery (this.conn, this.userID, qPropertiesTo.QueryIDs[0]);
					String generatedQuery = subquery.generateQuery (true, false);
					differenceSQL = generatedQuery;
				}
				else differenceSQL = new String (s[3]);
				String selecttag = "select distinct ";
				sql_str = selecttag + s_select + "from " + s_from + "\nwhere " + s_where_last;
				String from = "from ER ERTOP ";
				String whereclause = "\nwhere ERTOP.EntityID1 in (" + differenceSQL + ") and (";
				String subselect = "select count (distinct " + s_select + ")" + "from " + s_from +
					"\nwhere " + s_where_last + "and \n" + "ERTOP.EntityID1 = ETO1.EntityID1)";
				sql_str +=
					" \nunion \n " + selecttag + "ERTOP.EntityID1 \n" + from + whereclause + subselect +
					" = 0";
			}
			else
				sql_str = "select " +
					"distinct " + s_select + "from " + s_from + "\nwhere " + s_where_last;
			if (orderQ)
				sql_str += " order by 1 ";
		}
		else if ((this.category == 'M') || (this.category == 'm')) {
			// construct one element query
			StringTokenizer st = new StringTokenizer (s_select, ",");
			// Counts only the first comma-separated select item, so the extra columns that
			// getSelect 3 adds do not enter the count; a blank select list is logged and leaves an
			// empty item.
			String oneelement = "";
			try {
				oneelement = st.nextToken();
			} catch (Exception e) {
				System.err.println ("Parsing exception " + e.toString());
			}
			sql_str = "select " +
				"count(distinct " + oneelement + ") from " + s_from + "\nwhere " + s_where_last;
		}
		else {
			// Other categories count distinct values of the whole select list.
			sql_str = "select " +
				"COUNT(distinct " + s_select + ") from " + s_from + "\nwhere " + s_where_last;
		}
		// With EXECUTE_BEFORE_ADDING on and ordering off, the SQL is run and a quoted,
		// comma-separated list of first-column values such as 'a', 'b' is returned; callers embed
		// it inside "in (...)" in place of SQL, and an empty result gives "", which they treat as
		// an empty subquery.
		if (MyConnection.EXECUTE_BEFORE_ADDING && !orderQ) {
			String results = "";
			res_stmt = this.conn.createStatement();
			ResultSet r1 = res_stmt.executeQuery (sql_str);
			boolean first_el = true;
			while (r1.next()) {
				results += (first_el ? "" : ", ") + "'" + r1.getString (1).trim() + "'";
				if (first_el)
					first_el = false;
			}
			r1.close();
			res_stmt.close();
			return results;
		}
		return sql_str;
	}

	/**
	 * Needs an input query on both sides; the two queries' SQL is combined with UNION inside an IN
	 * test on an ER alias UTO, and the out-array and EXECUTE_BEFORE_ADDING behave as in
	 * generateSelect.
	 */
	private String generateUnion (boolean entityIDs, boolean orderQ, String s[])
		throws Exception {
		String results;

		TheQuery tq1 = new TheQuery (this.conn, this.userID, qPropertiesFrom.QueryIDs[0]);
		String query1 = tq1.generateQuery (true, false);

		TheQuery tq2 = new TheQuery (this.conn, this.userID, qPropertiesTo.QueryIDs[0]);
		String query2 = tq2.generateQuery (true, false);

		String select = "UTO.EntityID1 ";
		String from = "ER UTO ";
		String where = "UTO.EntityID1 ";
		if (s != null) {
			s[0] = new String (select);
			s[1] = new String (from);
			s[2] = new String (where + " in (" + query1 + " union " + query2 + ")");
			s[3] = null;
		}
		String sql_str;
		if (entityIDs) {
			sql_str = "select " + "distinct " + select + "from " + from + "\nwhere " +
				where + " in (" + query1 + " union " + query2 + ")";
			if (orderQ)
				sql_str += " order by 1 ";
		}
		else sql_str = "select " + "count(distinct " + select + ") from " + from +
			"\nwhere " + where + " in (" + query1 + " union " + query2 + ")";
		if (MyConnection.EXECUTE_BEFORE_ADDING && !orderQ) {
			Statement res_stmt = this.conn.createStatement();
			ResultSet r1 = res_stmt.executeQuery (sql_str);
			boolean first_el = true;
			results = "";
			while (r1.next()) {
				results += (first_el ? "" : ", ") + "'" + r1.getString (1).trim() + "'";
				if (first_el)
					first_el = false;
			}
			r1.close();
			res_stmt.close();
			return results;
		}
		return sql_str;
	}

	/**
	 * Takes the source query's select, from and where parts from its plain generateSelect, even
	 * when its own translation is a set operation, and adds the condition "select column in
	 * (destination query)".
	 */
	private String generateIntersection (boolean entityIDs, boolean orderQ, String s[])	throws Exception {
		String results;

		String[] s1 = new String[4];
		TheQuery tq1 = new TheQuery (this.conn, this.userID, qPropertiesFrom.QueryIDs[0]);
		tq1.generateSelect (true, false, s1);

		TheQuery tq2 = new TheQuery (this.conn, this.userID, qPropertiesTo.QueryIDs[0]);
		String query2 = tq2.generateQuery (true, false);

		if (s != null) {
			s[0] = new String (s1[0]);
			s[1] = new String (s1[1]);
			s[2] = new String (s1[2] + " and " + s1[0] + " in (" + query2 + ")");
			s[3] = null;
		}
		String sql_str;
		if (entityIDs) {
			sql_str = "select " + "distinct " + s1[0] + "from " + s1[1] + "\nwhere " +
				s1[2] + " and " + s1[0] + " in (" + query2 + ")";
			if (orderQ)
				sql_str += " order by 1 ";
		}
		else sql_str = "select " + "count(distinct " + s1[0] + ") from " + s1[1] +
			"\nwhere " + s1[2] + " and " + s1[0] + " in (" + query2 + ")";
		if (MyConnection.EXECUTE_BEFORE_ADDING && !orderQ) {
			Statement res_stmt = this.conn.createStatement();
			ResultSet r1 = res_stmt.executeQuery (sql_str);
			boolean first_el = true;
			results = "";
			while (r1.next()) {
				results += (first_el ? "" : ", ") + "'" + r1.getString (1).trim() + "'";
				if (first_el)
					first_el = false;
			}
			r1.close();
			res_stmt.close();
			return results;
		}
		return sql_str;
	}

	/**
	 * Same shape as generateUnion but combines the two queries with the MINUS keyword, so the
	 * database must accept MINUS as a set operator.
	 */
	private String generateDifference (boolean entityIDs, boolean orderQ, String s[])
		throws Exception {
		String results = null;

		TheQuery tq1 = new TheQuery (this.conn, this.userID, qPropertiesFrom.QueryIDs[0]);
		String query1 = tq1.generateQuery (true, false);

		TheQuery tq2 = new TheQuery (this.conn, this.userID, qPropertiesTo.QueryIDs[0]);
		String query2 = tq2.generateQuery (true, false);

		String select = "UTO.EntityID1 ";
		String from = "ER UTO ";
		String where = "UTO.EntityID1 ";
		if (s != null) {
			s[0] = new String (select);
			s[1] = new String (from);
			s[2] = new String (where + " in (" + query1 + " minus " + query2 + ")");
			s[3] = null;
		}
		String sql_str;
		if (entityIDs) {
			sql_str = "select " + "distinct " + select + "from " + from + "\nwhere " +
				where + " in (" + query1 + " minus " + query2 + ")";
			if (orderQ)
				sql_str += " order by 1 ";
		}
		else sql_str = "select " + "count(distinct " + select + ") from " + from +
			"\nwhere " + where + " in (" + query1 + " minus " + query2 + ")";
		if (MyConnection.EXECUTE_BEFORE_ADDING && !orderQ) {
			Statement res_stmt = this.conn.createStatement();
			ResultSet r1 = res_stmt.executeQuery (sql_str);
			boolean first_el = true;
			results = "";
			while (r1.next()) {
				results += (first_el ? "" : ", ") + "'" + r1.getString (1).trim() + "'";
				if (first_el)
					first_el = false;
			}
			r1.close();
			res_stmt.close();
			return results;
		}
		return sql_str;
	}

	/**
	 * Walks a tree of Hashtables: a node with LEFT is internal, and RIGHT is visited only when
	 * OPERATION is non-null and RIGHT is present, which leaves out the single-operand NOT; a leaf
	 * adds its keys to v, skipping ones already there, in enumeration order.
	 */
	void attributesToVector (Hashtable h, Vector v) {
		if (h.containsKey("LEFT")) {			// not leaf
			attributesToVector ((Hashtable)h.get("LEFT"), v);
			if ((String)h.get("OPERATION") != null) {
				if (h.containsKey("RIGHT")) {	// not single operation (NOT)
					attributesToVector ((Hashtable)h.get("RIGHT"), v);
				}
			}
		}
		else {							// leaf
			String value;
			for (Enumeration e = h.keys() ; e.hasMoreElements() ;) {
				value = (String)e.nextElement();
				if (v.contains (value))
					continue;
				v.addElement (value);
			}
		}
	}

	private Vector[] getAttributes () throws Exception {
		String sql_str;

	    // r[0] gets the attributes that have SYNONYMS rows, meaning a listed value set; r[1] gets
	    // the others, with repeats removed only in r[1].
	    Vector r[] = new Vector[2];
	    r[0] = new Vector();
	    r[1] = new Vector();
	    Vector v = classAttributes(), v1;

	    Statement classStmt = this.conn.createStatement();
	    Statement s = this.conn.createStatement();
	    for (int i = 0; i < v.size(); i++) {
		sql_str = "select EntityID, EntityName from SYNONYMS where " +
			"RelationID = '" + (String)v.elementAt(i) + "' " +
			"order by 1";
		v1 = new Vector();
		ResultSet r1 = s.executeQuery (sql_str);
		while (r1.next()) {
		    v1.addElement (r1.getString(1).trim());
		}
		if (v1.size() > 0) {
		    r[0].addElement ((String)v.elementAt(i));
		}
		else {
		    if (!r[1].contains ((String)v.elementAt(i)))	// avoid repetition
			r[1].addElement((String)v.elementAt(i));
		    r1 = s.executeQuery ("select RelationID, RelationName from RELATIONS where " +
					    "RelationID = '" + (String)v.elementAt(i) + "' " +
					"order by 1");
		}
	    }
	    classStmt.close();
	    s.close();
	    return r;
	}

	/**
	 * returns query attributes if present
	 * result[0] contains the attributes that have a finite range
	 * result[1] contains the other attributes
	 */
	public String[][] queryAttributesArray() throws Exception {
	    Vector v[] = getAttributes();
	    String returnedArray[][] = new String[2][];

	    returnedArray[0] = new String[v[0].size()];
	    for (int i = 0; i < returnedArray[0].length; i++) {
			returnedArray[0][i] = (String)v[0].elementAt(i);
	    }
	    returnedArray[1] = new String[v[1].size()];
	    for (int i = 0; i < returnedArray[1].length; i++) {
			returnedArray[1][i] = (String)v[1].elementAt(i);
	    }
	    return returnedArray;
	}

	/**
	 * Climbs HIERARCHY from cID by taking the first parent in ascending order, and stops when
	 * there is no row or the parent is the text "null". It returns a quoted list ready for an IN
	 * clause, for example 'c3', 'c2', 'c1' from child to root.
	 */
	public String getPath (String cID) throws Exception {
		ResultSet r;
		String sql_str;
		String path = "'" + cID + "'", current = cID;

		sql_str = "select ParentConceptID from  HIERARCHY where " +
    		"ConceptID = ? and " +
    		"userID in ('00000', ?) " +
    		"order by 1 asc";
		PreparedStatement s = this.conn.prepareStatement (sql_str);
		while (true) {
		    s.setString (1, current);
		    s.setString (2, this.userID);
		    r = s.executeQuery ();
		    if (r.next()) {
				if (r.getString(1).trim().equalsIgnoreCase("null"))		// reached the root
				    break;
				current = r.getString(1).trim();
				path += ", '" + r.getString(1).trim() + "'";
		    }
		    else break;
		}
		s.close();
		return path;
    }

	/**
	 * Returns the trimmed CategoryID of the last matching row from QUERY, stops at a row holding
	 * "null", and returns "" when nothing matches; LAST_QUERY is not consulted.
	 */
	public String getQueryCategory () throws Exception {
		ResultSet r;
		String sql_str;
		String category = "";

		sql_str = "select CategoryID from QUERY where " +
		"UserID in ('00000', ?) and queryID = ?";
		PreparedStatement s = prepare (this.conn, sql_str, new String[] {this.userID, this.queryID});
		r = s.executeQuery ();
		while (r.next()) {
			if (r.getString(1).trim().equalsIgnoreCase("null"))
				break;
			else category = r.getString(1).trim();
		}
		s.close();
		return category;
    }

	/**
	 * Same lookup as the instance method for a query given by ID, without building a TheQuery.
	 */
	public static String getQueryCategory (Connection conn, String userID, String queryID) throws Exception {
		ResultSet r;
		String sql_str;
		String category = "";

		sql_str = "select CategoryID from QUERY where " +
		"UserID in ('00000', ?) and queryID = ?";
		PreparedStatement s = prepare (conn, sql_str, new String[] {userID, queryID});
		r = s.executeQuery ();
		while (r.next()) {
			if (r.getString(1).trim().equalsIgnoreCase("null"))
				break;
			else category = r.getString(1).trim();
		}
		s.close();
		return category;
    }

	/**
	 * DNFVector turns the type DNF into conjunctions of concept IDs. For each conjunction the
	 * attributes of every concept and its ancestors are collected, and the result keeps only the
	 * attributes present in every conjunction, so for [a*b]+c it is attributes(a, b) intersected
	 * with attributes(c). An empty DNF vector returns null.
	 */
	public Vector classAttributes() throws Exception {
		String typeDNF = getTypeDNF();

	    Vector r, union = null;
	    ElmeRel_2 t = new ElmeRel_2();
	    r = t.DNFVector (typeDNF);
	    ResultSet rs;
	    String path;

	    Statement s = this.conn.createStatement();
	    for (int i = 0; i < r.size(); i++) {
		Vector v = (Vector)r.elementAt(i);
		Vector v2 = new Vector();
		for (int j = 0; j < v.size(); j++) {
			path = getPath((String)v.elementAt(j));
		    // First collects the attributes declared on any concept along the getPath chain.
		    PreparedStatement ps = prepare (this.conn, "select AttributeID from ATTRIBUTES where " +
		      "ConceptID in (" + path + ") and " +
		      "UserID in ('00000', ?)", new String[] {this.userID});
		    rs = ps.executeQuery ();
		    while (rs.next()) {			// for each attribute of each class
				String cID = (String)v.elementAt(j);
				if (!v2.contains(rs.getString(1).trim()))
		    		v2.addElement(rs.getString(1).trim());
				// For each attribute row the concept's hierarchy is also walked upward, taking the
				// first parent until the text "null" or no parent, adding that concept's
				// attributes along the way.
				while (true) {
// collect the attributes of the concept
					String sql_str = "select AttributeID from ATTRIBUTES where " +
						"ConceptID = ? and " +
						"UserID in ('00000', ?)";
					PreparedStatement s1 = prepare (this.conn, sql_str, new String[] {cID, this.userID});
					ResultSet r1 = s1.executeQuery ();
					while (r1.next())
						if (!v2.contains(r1.getString(1).trim()))
		    				v2.addElement(r1.getString(1).trim());
					s1.close();
// proceed with the superclass
					s1 = prepare (this.conn, "select ParentConceptID from HIERARCHY where " +
					 	"ConceptID = ? and " +
					 	"UserID in ('00000', ?) " +
					 	"order by 1 asc ", new String[] {cID, this.userID});
					r1 = s1.executeQuery ();
					String pconcept = null;
					if (r1.next())
						pconcept = (r1.getString(1).trim()).equalsIgnoreCase("null") ? null : r1.getString(1).trim();
					r1.close();
					s1.close();
					if (pconcept == null)
						break;
					cID = pconcept;
				}
		    }
		    ps.close();
		}
		// The first conjunction seeds the result; each later one narrows it to the attributes
		// shared with it.
		if (union == null)
		    union = v2;
		else {
		    Vector v3 = new Vector();
		    for (int i1 = 0; i1 < v2.size(); i1++)
		      if (union.contains(v2.elementAt(i1)))
				v3.addElement(v2.elementAt(i1));
		    union = (Vector)v3.clone();
		}
	    }
	    return union;
    }

	/**
	 * calculates query result count
	 * @return count
	 */
	public String getCount () throws Exception {
		// Starts from the stored count, or "NA" when it is null or "-"; both property sets are
		// expanded again before the count SQL is generated and executed, and a returned row's
		// first column replaces the start value.
		String count_str;
		ResultSet r;

		String count = "NA";
		if (this.count != null)
			if (!this.count.equalsIgnoreCase("-"))
				count = this.count;
		this.qPropertiesFrom.expandQuery (this.conn, this.userID, null);
		this.qPropertiesTo.expandQuery (this.conn, this.userID, null);

		count_str = generateQuery (false);

		Statement s = this.conn.createStatement();
		r = s.executeQuery (count_str);
  	    if (r.next()) {
			count = r.getString(1);
		}
		r.close();
		s.close();
		return count;
	}

	// calculates type's DNF
	public String getTypeDNF() throws Exception {

		if (this.dnf != null)
			if (!this.dnf.equalsIgnoreCase("-"))
				return this.dnf;
		String fromclass = null, toclass = null;
		// Each side's class comes from its input query's DNF, computed recursively through a
		// nested TheQuery; when the side's own concept also has a class it is combined with it, as
		// in "[ID*inner]".
		if ((this.qPropertiesFrom.QueryIDs != null) && (this.qPropertiesFrom.QueryIDs.length > 0)) {
			TheQuery q = new TheQuery (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
			fromclass = q.getTypeDNF();
		}
		if ((this.qPropertiesTo.QueryIDs != null) && (this.qPropertiesTo.QueryIDs.length > 0)) {
			TheQuery q = new TheQuery (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
			toclass = q.getTypeDNF();
		}
		if (fromclass == null)
			fromclass = HUtils.getClass (this.conn, this.userID, this.qPropertiesFrom.ID);
		else
			if (HUtils.getClass (this.conn, this.userID, this.qPropertiesFrom.ID) != null)
				fromclass = "[" + this.qPropertiesFrom.ID + "*" + fromclass + "]";
		if (toclass == null)
			toclass = HUtils.getClass (this.conn, this.userID, this.qPropertiesTo.ID);
		else
			if (HUtils.getClass (this.conn, this.userID, this.qPropertiesTo.ID) != null)
				toclass = "[" + this.qPropertiesTo.ID + "*" + toclass + "]";
		String typeDNF = null;
		// operationOutputType selects how the sides combine: OR gives "[from+to]", AND gives
		// "[from*to]", and TO or FROM keeps one side; any other value leaves typeDNF null for
		// DNFVector.
		switch (this.qPropertiesTranslation.operationOutputType) {
		case Constants.OPERATION_ATTRIBUTES_OR:
			typeDNF = "[" + fromclass + "+" + toclass + "]";
			break;
		case Constants.OPERATION_ATTRIBUTES_TO:
			typeDNF = toclass;
			break;
		case Constants.OPERATION_ATTRIBUTES_FROM:
			typeDNF = fromclass;
			break;
		case Constants.OPERATION_ATTRIBUTES_AND:
			typeDNF = "[" + fromclass + "*" + toclass + "]";
			break;
		default:
			break;
		}
		Vector res, nres;

		ElmeRel_2 t = new ElmeRel_2();
		res = t.DNFVector (typeDNF);
		nres = new Vector();				// conjunctions without contradicting constraints

		String sql_str = "select RelationID, EntityID from QUERY_CONCEPTS where " +
		    	"ConceptID = ? and " +
		    	"UserID in ('00000', ?) and " +
		    	"RelationID not in ('H0000', 'C0000')";
		PreparedStatement s = this.conn.prepareStatement (sql_str);
		// Drops conjunctions whose concepts together assign more than one entity to a relation
		// listed in Constants.testConstraintsRelation; relations H0000 and C0000 are excluded from
		// this check by the SQL.
		for (int i = 0; i < res.size(); i++) {
		    Vector v = (Vector)res.elementAt(i);
		    Hashtable h1 = new Hashtable();		// relation -> entity values
		    for (int j = 0; j < v.size(); j++) {
				s.setString (1, (String)v.elementAt(j));
				s.setString (2, this.userID);
				ResultSet r = s.executeQuery ();
				while (r.next()) {
					String relation = r.getString(1).trim();
					String entity = r.getString(2).trim();
					Vector values;
					if (h1.containsKey(relation))
						values = (Vector)h1.get(relation);
					else values = new Vector();
					if (!values.contains(entity)) {
						values.addElement(entity);
						h1.put(relation, values);
					}
				}
				r.close();
		    }
		    boolean consistent = true;
		    for (int k = 0; k < Constants.testConstraintsRelation.length; k++) {
				if (h1.containsKey(Constants.testConstraintsRelation[k]) &&
						((Vector)h1.get(Constants.testConstraintsRelation[k])).size() > 1)
					consistent = false;
		    }
		    if (consistent)
				nres.addElement(v);
		}
		s.close();

		// Renders the kept conjunctions back into bracket form: [[a,b],[c]] becomes "[[a*b]+c]",
		// and a single one-element conjunction [[a]] becomes "a".
		String output = "";
		if (nres.size() > 1)
			output += "[";
		for (int i = 0; i < nres.size(); i++) {
		    Vector v2 = (Vector)nres.elementAt(i);
		    if (v2.size() > 1)
				output += "[";
		    for (int k = 0; k < v2.size(); k++) {
				output += (String)v2.elementAt(k);
				if (k < (v2.size()-1))
			    output += "*";
		    }
		    if (v2.size() > 1)
				output += "]";
		    if (i < (nres.size() - 1))
				output += "+";
		}
		if (nres.size() > 1)
			output += "]";
		// Nothing kept, or a rendered literal "null", results in "00001".
		if (output.equalsIgnoreCase("null"))
			output = "";

		return output.length() == 0 ? "00001" : output;
	}

	/**
	 * Mirrors getTypeDNF with TO and FROM swapped and with the raw concept IDs in place of
	 * HUtils.getClass; an ID that is null or the text "null" is not wrapped. The nested input
	 * queries still go through getTypeDNF, and a stored DNF is returned as is.
	 */
	public String getInverseTypeDNF() throws Exception {

		if (this.dnf != null)
			if (!this.dnf.equalsIgnoreCase("-"))
				return this.dnf;
		String fromclass = null, toclass = null;
		if ((this.qPropertiesFrom.QueryIDs != null) && (this.qPropertiesFrom.QueryIDs.length > 0)) {
			TheQuery q = new TheQuery (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
			fromclass = q.getTypeDNF();
		}
		if ((this.qPropertiesTo.QueryIDs != null) && (this.qPropertiesTo.QueryIDs.length > 0)) {
			TheQuery q = new TheQuery (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
			toclass = q.getTypeDNF();
		}
		if (fromclass == null)
			fromclass = this.qPropertiesFrom.ID;
		else if ((this.qPropertiesFrom.ID != null) && (!this.qPropertiesFrom.ID.equalsIgnoreCase("null")))
			fromclass = "[" + this.qPropertiesFrom.ID + "*" + fromclass + "]";
		if (toclass == null)
			toclass = this.qPropertiesTo.ID;
		else if ((this.qPropertiesTo.ID != null) && (!this.qPropertiesTo.ID.equalsIgnoreCase("null")))
			toclass = "[" + this.qPropertiesTo.ID + "*" + toclass + "]";
		String typeDNF = null;
		switch (this.qPropertiesTranslation.operationOutputType) {
		case Constants.OPERATION_ATTRIBUTES_OR:
			typeDNF = "[" + fromclass + "+" + toclass + "]";
			break;
		case Constants.OPERATION_ATTRIBUTES_TO:
			typeDNF = fromclass;
			break;
		case Constants.OPERATION_ATTRIBUTES_FROM:
			typeDNF = toclass;
			break;
		case Constants.OPERATION_ATTRIBUTES_AND:
			typeDNF = "[" + fromclass + "*" + toclass + "]";
			break;
		default:
			break;
		}
		Vector res, nres;

		ElmeRel_2 t = new ElmeRel_2();
		res = t.DNFVector (typeDNF);
		nres = new Vector();				// conjunctions without contradicting constraints

		String sql_str = "select RelationID, EntityID from QUERY_CONCEPTS where " +
		    	"ConceptID = ? and " +
		    	"UserID in ('00000', ?) and " +
		    	"RelationID not in ('H0000', 'C0000')";
		PreparedStatement s = this.conn.prepareStatement (sql_str);
		for (int i = 0; i < res.size(); i++) {
		    Vector v = (Vector)res.elementAt(i);
		    Hashtable h1 = new Hashtable();		// relation -> entity values
		    for (int j = 0; j < v.size(); j++) {
				s.setString (1, (String)v.elementAt(j));
				s.setString (2, this.userID);
				ResultSet r = s.executeQuery ();
				while (r.next()) {
					String relation = r.getString(1).trim();
					String entity = r.getString(2).trim();
					Vector values;
					if (h1.containsKey(relation))
						values = (Vector)h1.get(relation);
					else values = new Vector();
					if (!values.contains(entity)) {
						values.addElement(entity);
						h1.put(relation, values);
					}
				}
				r.close();
		    }
		    boolean consistent = true;
		    for (int k = 0; k < Constants.testConstraintsRelation.length; k++) {
				if (h1.containsKey(Constants.testConstraintsRelation[k]) &&
						((Vector)h1.get(Constants.testConstraintsRelation[k])).size() > 1)
					consistent = false;
		    }
		    if (consistent)
				nres.addElement(v);
		}
		s.close();

		String output = "";
		if (nres.size() > 1)
			output += "[";
		for (int i = 0; i < nres.size(); i++) {
		    Vector v2 = (Vector)nres.elementAt(i);
		    if (v2.size() > 1)
				output += "[";
		    for (int k = 0; k < v2.size(); k++) {
				output += (String)v2.elementAt(k);
				if (k < (v2.size()-1))
			    output += "*";
		    }
		    if (v2.size() > 1)
				output += "]";
		    if (i < (nres.size() - 1))
				output += "+";
		}
		if (nres.size() > 1)
			output += "]";
		if (output.equalsIgnoreCase("null"))
			output = "";

		return output.length() == 0 ? "00001" : output;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when the query has no source input query.
	 */
	public String getFromQuery () {
		return this.qPropertiesFrom.QueryIDs[0];
	}

	/**
	 * generates a description of this query in which the referenced
	 * queries are rendered as HTML buttons
	 * @return tagged description
	 */
	public String generateTaggedDescription () throws Exception {
		// Fills the translation's QueryDesc template: each [...] segment becomes an HTML button
		// calling reloadExplain for an input query, and the text is cut at {...} placeholders into
		// literal segments. TRANSLATION_PARAMS are then walked in NumParam order, appending for
		// each its rendered value followed by the next segment.
		String qstr = "";
		if (this.qPropertiesTranslation.queryID != null) {
			ResultSet r;
			int searchpos = 0, startpos = -1, endpos = -1;
			String fstr = null;
			String ftransID = null;
			String translation_queryID = this.qPropertiesTranslation.queryID;
			String fquery = "select TransID, QueryDesc from QUERY where " +
				"UserID in ('00000', ?) and " +
				"QueryId = ?";
			Statement stmt = this.conn.createStatement();
			PreparedStatement fstmt = prepare (this.conn, fquery, new String[] {this.userID, translation_queryID});
			r = fstmt.executeQuery ();
			if (r.next()) {
			    ftransID = r.getString(1).trim();
			    fstr = r.getString(2).trim();
			}
			fstmt.close();
			boolean fs1 = true;
			String qName = "", queryID = "";
			// The destination query is named when swapEntitiesInDescription is set and the source
			// query otherwise; lookup failures, such as a missing input query, are swallowed and
			// leave the name and ID empty.
			try {
				if (this.qPropertiesTranslation.swapEntitiesInDescription) {
			    	queryID = this.qPropertiesTo.QueryIDs[0];
			    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
			    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
			    		qName = "Q#" + this.qPropertiesTo.QueryIDs[0];
				}
				else {
			    	queryID = this.qPropertiesFrom.QueryIDs[0];
			    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
			    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
			    		qName = "Q#" + this.qPropertiesFrom.QueryIDs[0];
				}
			} catch (Exception e) {

			}
			while (fs1) {
				fs1 = false;
				startpos = fstr.indexOf ('[', searchpos);
				endpos = fstr.indexOf (']', searchpos);
			    if ((startpos != -1) && (endpos != -1)) {
				 // The character before '[' is dropped and replaced by a space, so a '[' at
				 // position 0 makes substring throw; a query without a stored name shows as "Q#"
				 // plus its ID.
				 fstr = fstr.substring (0, startpos - 1) +
				 		' ' + "<input type=\"button\" onClick=\"reloadExplain('" + queryID + "')\" value=\"" + qName + "\" style=\"background: rgb(255,255,255) none repeat scroll 50% 0%;\">" + ' ' +
				 		fstr.substring (endpos + 1, fstr.length());
				 fs1 = true;
				 searchpos = endpos + 1;
			    }
			}
			Vector v = new Vector();
			int startpos1, endpos1;
			searchpos = 0;
			while ((startpos1 = fstr.indexOf ("{", searchpos)) != -1) {
			    endpos1 = fstr.indexOf ("}", startpos1);
			    v.addElement (fstr.substring (searchpos, startpos1));
			    searchpos = endpos1 + 1;
			}
			// Keeps the literal text after the last placeholder as a final segment.
			if (searchpos < fstr.length())
			    v.addElement (fstr.substring (searchpos, fstr.length()));
			ResultSet r1 = stmt.executeQuery ("select NumParam, TypeParam " +
			    "\nfrom TRANSLATION_PARAMS " +
			    "\nwhere TransID = '" + ftransID + "' \n" +
			    "order by 1  \n");
			String qparam = "QUERY_PARAMETERS";
			if (Integer.parseInt(this.queryID) > 89999)
				qparam = "LAST_" + qparam;
			// Parameter values are consumed in Parameter order from the query's parameter table,
			// chosen by the same 89999 rule as the constructor, and are shared across the
			// parameter types below.
			String sqlStr = "select Value " +
					"\nfrom "+qparam+" " +
				    "where UserID in ('00000', ?) and " +
				    "QueryId = ? " +
				    "order by Parameter asc";
			PreparedStatement s1 = prepare (this.conn, sqlStr, new String[] {this.userID, this.queryID});
			ResultSet r2 = s1.executeQuery ();
			int pos = 0;
			qstr = (String)v.elementAt(pos);
			// Parameter types: 'A' lists the source's discrete properties as "name=entityname";
			// 'C' reads a relation, an operation and a value; 'F' and 'T' append one value; 'G'
			// turns one relation ID into its name; 'Q' adds a button for the other input query;
			// 'M' appends fixed text.
			while (r1.next()) {
				switch (r1.getString(2).trim().charAt(0)) {
				case 'A': {
				    int aflag = 0;
				    Enumeration en = this.qPropertiesFrom.discreteProperties.keys();
				    while (en.hasMoreElements()) {
						if (aflag != 0)
						    qstr += " and ";
						else aflag = 1;
						String relation = (String)en.nextElement();
						String r_name = null;
				        r = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		relation + "'");
				        if (r.next()) {
				      		r_name = r.getString(1);
				        }
						qstr += " " + r_name;
				        r.getStatement().close();
				        String[] entities = (String[])this.qPropertiesFrom.discreteProperties.get (relation);
				        for (int j = 0; j < entities.length; j++) {
				    		String sqlstr2 = "select EntityName from SYNONYMS where RelationID = '" + relation + "' and " +
				    			"EntityID = '" + entities[j] + "'";
				    		r = this.conn.createStatement().executeQuery (sqlstr2);
						    if (r.next()) {
						    	qstr += "=" + r.getString(1);
						    }
						    r.getStatement().close();
				        }
				    }
				    break;
				}
				case 'C':  // constraints
				    // The operation is matched against column 0 of Constants.condOperations, and
				    // the value row is read only when a match is found, through short-circuit
				    // evaluation; the column 1 text and the value are then appended.
				    if (r2.next()) {
					   String constraint_relation = r2.getString(1);
					   sqlStr = "select EntityID, EntityName from SYNONYMS where " +
				    		"RelationID = '" + constraint_relation + "' " +
				    		"order by 1";
					   ResultSet r3 = this.conn.createStatement().executeQuery(sqlStr);
					   r3.close();
					   String r_name = null;
					   r3 = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
					       constraint_relation + "'");
					   if (r3.next()) {
					      r_name = r3.getString(1);
					   }
					   qstr += ": " + r_name;
					   r3.close();
					   if (r2.next()) {
					      String operation = r2.getString(1);
					      for (int k = 0; k < Constants.condOperations.length; k++)	 {
							   if (Constants.condOperations[k][0].equalsIgnoreCase(operation) && r2.next()) {
								  qstr += Constants.condOperations[k][1] + r2.getString(1);
								  break;
							   }
					      }
					   }
				    }
				    break;
				case 'F':         // ref #1
				    if (r2.next())
				        qstr += r2.getString(1);
				    break;
				case 'G':
				    if (r2.next()) {
					    r = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		r2.getString (1) + "'");
					    if (r.next()) {
				    	    qstr += r.getString(1);
					    }
					    r.close();
				    }
				    break;
				case 'M':
				    qstr += "attrM";
				    break;
				case 'Q':
			    	try {
				    	if (this.qPropertiesTranslation.swapEntitiesInDescription) {
					    	queryID = this.qPropertiesFrom.QueryIDs[0];
					    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
					    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
					    		qName = "Q#" + this.qPropertiesFrom.QueryIDs[0];
				    	}
				    	else {
					    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
					    	queryID = this.qPropertiesTo.QueryIDs[0];
					    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
					    		qName = "Q#" + this.qPropertiesTo.QueryIDs[0];
				    	}
				        qstr += "<input type=\"button\" onClick=\"reloadExplain('" + queryID + "')\" value=\"" + qName + "\" style=\"background: rgb(255,255,255) none repeat scroll 50% 0%;\">" ;
				    } catch (Exception e) {
			    	}
				    break;
				case 'T':         // some text
				    if (r2.next())
				        qstr += r2.getString(1);
				    break;
				default:
				    break;
				}
			    pos++;
			    if (pos < v.size())
					qstr += (String)v.elementAt(pos);
			}			//end of while loop over translation params
			r1.close();
			r2.close();
			stmt.close();
			s1.close();
		}
		return qstr;
	}
	
	public String getShortName() throws Exception {
		if (this.shortName != null)
			return this.shortName;
		return "";
	}

	/**
	 * generates human readable description of this query
	 * @return description
	 */
	public String generateDescription () throws Exception {
		// Works like generateTaggedDescription but renders input queries as plain names, with
		// unnamed ones underlined as "<U>Q#id</U>"; a stored full name other than "-" is returned
		// without touching the database.
		if ((this.fullName != null) && (!this.fullName.equalsIgnoreCase("-")))
			return this.fullName;
		String qstr = "";
		if (this.qPropertiesTranslation.queryID != null) {
			ResultSet r;
			int searchpos = 0, startpos = -1, endpos = -1;
			String fstr = null;
			String ftransID = null;
			String translation_queryID = this.qPropertiesTranslation.queryID;
			String fquery = "select TransID, QueryDesc from QUERY where " +
				"UserID in ('00000', ?) and " +
				"QueryId = ?";
			Statement stmt = this.conn.createStatement();
			PreparedStatement fstmt = prepare (this.conn, fquery, new String[] {this.userID, translation_queryID});
			r = fstmt.executeQuery ();
			if (r.next()) {
			    ftransID = r.getString(1).trim();
			    fstr = r.getString(2).trim();
			}
			fstmt.close();
			boolean fs1 = true;
			String qName = "";
			try {
				if (this.qPropertiesTranslation.swapEntitiesInDescription) {
			    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
			    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
			    		qName = "<U>Q#" + this.qPropertiesTo.QueryIDs[0] + "</U>";
				}
				else {
			    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
			    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
			    		qName = "<U>Q#" + this.qPropertiesFrom.QueryIDs[0] + "</U>";
				}
			} catch (Exception e) {

			}
			while (fs1) {
				fs1 = false;
				startpos = fstr.indexOf ('[', searchpos);
				endpos = fstr.indexOf (']', searchpos);
			    if ((startpos != -1) && (endpos != -1)) {
				 fstr = fstr.substring (0, startpos - 1) +
				 		' ' + qName + ' ' +
				 		fstr.substring (endpos + 1, fstr.length());
				 fs1 = true;
				 searchpos = endpos + 1;
			    }
			}
			Vector v = new Vector();
			int startpos1, endpos1;
			searchpos = 0;
			while ((startpos1 = fstr.indexOf ("{", searchpos)) != -1) {
			    endpos1 = fstr.indexOf ("}", startpos1);
			    v.addElement (fstr.substring (searchpos, startpos1));
			    searchpos = endpos1 + 1;
			}
			if (searchpos < fstr.length())
			    v.addElement (fstr.substring (searchpos, fstr.length()));
			ResultSet r1 = stmt.executeQuery ("select NumParam, TypeParam " +
			    "\nfrom TRANSLATION_PARAMS " +
			    "\nwhere TransID = '" + ftransID + "' \n" +
			    "order by 1  \n");
			String qparam = "QUERY_PARAMETERS";
			if (Integer.parseInt(this.queryID) > 89999)
				qparam = "LAST_" + qparam;
			String sqlStr = "select Value " +
					"\nfrom "+qparam+" " +
				    "where UserID in ('00000', ?) and " +
				    "QueryId = ? " +
				    "order by Parameter asc";
			PreparedStatement s1 = prepare (this.conn, sqlStr, new String[] {this.userID, this.queryID});
			ResultSet r2 = s1.executeQuery ();
			int pos = 0;
			qstr = (String)v.elementAt(pos);
			while (r1.next()) {
				switch (r1.getString(2).trim().charAt(0)) {
				case 'A': {
				    int aflag = 0;
				    Enumeration en = this.qPropertiesFrom.discreteProperties.keys();
				    while (en.hasMoreElements()) {
						if (aflag != 0)
						    qstr += " and ";
						else aflag = 1;
						String relation = (String)en.nextElement();
						String r_name = null;
				        r = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		relation + "'");
				        if (r.next()) {
				      		r_name = r.getString(1);
				        }
						qstr += " " + r_name;
				        r.getStatement().close();
				        String[] entities = (String[])this.qPropertiesFrom.discreteProperties.get (relation);
				        for (int j = 0; j < entities.length; j++) {
				    		String sqlstr2 = "select EntityName from SYNONYMS where RelationID = '" + relation + "' and " +
				    			"EntityID = '" + entities[j] + "'";
				    		r = this.conn.createStatement().executeQuery (sqlstr2);
						    if (r.next()) {
						    	qstr += "=" + r.getString(1);
						    }
						    r.getStatement().close();
				        }
				    }
				    break;
				}
				case 'C':  // constraints
				    if (r2.next()) {
					   String constraint_relation = r2.getString(1);
					   sqlStr = "select EntityID, EntityName from SYNONYMS where " +
				    		"RelationID = '" + constraint_relation + "' " +
				    		"order by 1";
					   ResultSet r3 = this.conn.createStatement().executeQuery(sqlStr);
					   r3.close();
					   String r_name = null;
					   r3 = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
					       constraint_relation + "'");
					   if (r3.next()) {
					      r_name = r3.getString(1);
					   }
					   qstr += ": " + r_name;
					   r3.close();
					   if (r2.next()) {
					      String operation = r2.getString(1);
					      for (int k = 0; k < Constants.condOperations.length; k++)	 {
							   if (Constants.condOperations[k][0].equalsIgnoreCase(operation) && r2.next()) {
								  qstr += Constants.condOperations[k][1] + r2.getString(1);
								  break;
							   }
					      }
					   }
				    }
				    break;
				case 'F':         // ref #1
				    if (r2.next())
				        qstr += r2.getString(1);
				    break;
				case 'G':
				    if (r2.next()) {
					    r = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		r2.getString (1) + "'");
					    if (r.next()) {
				    	    qstr += r.getString(1);
					    }
					    r.close();
				    }
				    break;
				case 'M':
				    qstr += "attrM";
				    break;
				case 'Q':
			    	try {
					    if (this.qPropertiesTranslation.swapEntitiesInDescription) {
					    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
					    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
					    		qName = "<U>Q#" + this.qPropertiesFrom.QueryIDs[0] + "</U>";
					    }
					    else {
					    	qName = Utility.qName (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
					    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
					    		qName = "<U>Q#" + this.qPropertiesTo.QueryIDs[0] + "</U>";
					    }
				        qstr += qName;
				    } catch (Exception e) {
			    	}
				    break;
				case 'T':         // some text
				    if (r2.next())
				        qstr += r2.getString(1);
				    break;
				default:
				    break;
				}
			    pos++;
			    if (pos < v.size())
					qstr += (String)v.elementAt(pos);
			}			//end of while loop over translation params
			r1.close();
			r2.close();
			stmt.close();
			s1.close();
		}
		return qstr;
	}

	/**
	 * generates human readable description of this query from the given parameter values
	 * @param s parameter values
	 * @param h attribute relations mapped to their entity IDs
	 * @return description
	 */
	public String generateDescription (String s[], Hashtable h) throws Exception {
		// Fills the same template from the array s instead of the database, advancing ival per
		// value consumed. For parameter types C,T and s = {"R1", "op", "5", "x"}, C appends ": " +
		// R1's name + the condOperations text + "5" and T appends "x"; when "op" matches nothing,
		// ival stays 2 and T appends "5" instead.
		String qstr = "";
		if (this.qPropertiesTranslation.queryID != null) {
			ResultSet r;
			int searchpos = 0, startpos = -1, endpos = -1;
			String fstr = null;
			String ftransID = null;
			String fquery = "select TransID, QueryDesc from QUERY where " +
				"UserID in ('00000', ?) and " +
				"QueryId = ?";
			Statement stmt = this.conn.createStatement();
			PreparedStatement fstmt = prepare (this.conn, fquery, new String[] {this.userID, this.qPropertiesTranslation.queryID});
			r = fstmt.executeQuery ();
			if (r.next()) {
			    ftransID = r.getString(1).trim();
			    fstr = r.getString(2).trim();
			}
			fstmt.close();
			boolean fs1 = true;
			// The source query's name, quoted, replaces each [...] segment, and an unnamed query
			// shows as "Q#" plus its ID.
			String qName = Utility.qName (this.conn, this.userID, this.qPropertiesFrom.QueryIDs[0]);
			if (qName.equalsIgnoreCase(Constants.unknownQueryName))
				qName = "Q#" + this.qPropertiesFrom.QueryIDs[0];
			while (fs1) {
				fs1 = false;
				startpos = fstr.indexOf ('[', searchpos);
				endpos = fstr.indexOf (']', searchpos);
			    if ((startpos != -1) && (endpos != -1)) {
				 fstr = fstr.substring (0, startpos - 1) +
				 		' ' + "\"" + qName + "\"" + ' ' +
				 		fstr.substring (endpos + 1, fstr.length());
				 fs1 = true;
				 searchpos = endpos + 1;
			    }
			}
			Vector v = new Vector();
			int startpos1, endpos1;
			searchpos = 0;
			while ((startpos1 = fstr.indexOf ("{", searchpos)) != -1) {
			    endpos1 = fstr.indexOf ("}", startpos1);
			    v.addElement (fstr.substring (searchpos, startpos1));
			    searchpos = endpos1 + 1;
			}
			if (searchpos < fstr.length())
			    v.addElement (fstr.substring (searchpos, fstr.length()));
			ResultSet r1 = stmt.executeQuery ("select NumParam, TypeParam " +
			    "\nfrom TRANSLATION_PARAMS " +
			    "\nwhere TransID = '" + ftransID + "' \n" +
			    "order by 1  \n");
			int pos = 0;
			qstr = (String)v.elementAt(pos);
			int ival = 0;
			while (r1.next()) {
				switch (r1.getString(2).trim().charAt(0)) {
				case 'A': {
				    int aflag = 0;
				    Enumeration en = h.keys();
				    // Here 'A' renders the supplied map h, not the source properties, and encloses
				    // the list in brackets.
				    qstr += "[";
				    while (en.hasMoreElements()) {
						if (aflag != 0)
						    qstr += " and ";
						else aflag = 1;
						String relation = (String)en.nextElement();
						String r_name = null;
				        r = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		relation + "'");
				        if (r.next()) {
				      		r_name = r.getString(1);
				        }
						qstr += " " + r_name;
				        r.getStatement().close();
				        String[] entities = (String[])h.get (relation);
				        for (int j = 0; j < entities.length; j++) {
				    		String sqlstr2 = "select EntityName from SYNONYMS where RelationID = '" + relation + "' and " +
				    			"EntityID = '" + entities[j] + "'";
				    		r = this.conn.createStatement().executeQuery (sqlstr2);
						    if (r.next()) {
						    	qstr += "=" + r.getString(1);
						    }
						    r.getStatement().close();
				        }
				    }
				    qstr += "]";
				    break;
				}
				case 'C': {  // constraints
					   String constraint_relation = s[ival];
					   String sqlStr = "select EntityID, EntityName from SYNONYMS where " +
				    		"RelationID = '" + constraint_relation + "' " +
				    		"order by 1";
					   ResultSet r3 = this.conn.createStatement().executeQuery(sqlStr);
					   r3.close();
					   String r_name = null;
					   r3 = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
					       constraint_relation + "'");
					   if (r3.next()) {
					      r_name = r3.getString(1);
					   }
					   qstr += ": " + r_name;
					   r3.close();
					   ival++;
					   String operation = s[ival];
					   for (int i = 0; i < Constants.condOperations.length; i++)	 {
						   if (Constants.condOperations[i][0].equalsIgnoreCase(operation)) {
						      ival++;
						      qstr += Constants.condOperations[i][1] + s[ival++];
						      break;
						   }
					   }
					   break;
				}
				case 'F':         // ref #1
				    qstr += s[ival++];
				    break;
				case 'G': {
				    ResultSet r2 = this.conn.createStatement().executeQuery ("select RelationName from RELATIONS where RelationID = '" +
				    		s[ival++] + "'");
				    if (r2.next()) {
			    	    qstr += "'" + r2.getString(1) + "'";
				    }
				    r2.close();
				    break;
				}
				case 'M':
				    qstr += "attrM";
				    break;
				case 'Q':
			        qName = Utility.qName (this.conn, this.userID, this.qPropertiesTo.QueryIDs[0]);
			    	if (qName.equalsIgnoreCase(Constants.unknownQueryName))
			    		qName = "Q#" + this.qPropertiesTo.QueryIDs[0];
			        qstr += qName;
				    break;
				case 'T':         // some text
				    qstr += s[ival++];
				    break;
				default:
				    break;
				}
			    pos++;
			    if (pos < v.size()) {
					String param = (String)v.elementAt(pos);
					qstr += param;
			    }
			}			//end of while loop over translation params
			r1.close();
			stmt.close();
		}
		return qstr;
	}

	public Vector getPresentations() throws Exception {
		// Finds concepts common to all DNF conjunctions: a conjunction contributes the
		// superclasses of its concepts, taken only when HUtils.getSuperClasses returns more than
		// two entries, or "00000" itself, and the running set is intersected across conjunctions.
		// Presentations whose ConceptID is in that set are returned as {PresentID, PresentName}
		// pairs.
		Vector v = new Vector();
		String typeDNF = getTypeDNF();

	    Vector r = null;
	    try {
	    	r = new ElmeRel_2().DNFVectorNoNegative(typeDNF);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    }
	    Vector union = null;

	    for (int i = 0; i < r.size(); i++) {
			Vector concepts = (Vector)r.elementAt(i);
			Vector classes = new Vector();
			for (int k = 0; k < concepts.size(); k++) {
				String cID = (String)concepts.elementAt(k);
				if (!cID.equalsIgnoreCase("00000")) {
					Vector v1 = HUtils.getSuperClasses (this.conn, this.userID, cID);
					if ((v1.size() > 2) && (classes != null)) {
						for (int j = 0; j < v1.size(); j++) {
							Object concept = v1.elementAt(j);
							if (!classes.contains(concept))
								classes.addElement(concept);
						}
					}
				}
				else classes.addElement(cID);
			}
			Vector common = new Vector();
			for (int k = 0; k < classes.size(); k++) {
				if (union != null) {
					if (union.contains(classes.elementAt(k)))
						common.addElement (classes.elementAt(k));
				}
				else common.addElement (classes.elementAt(k));
			}
			union = common;
	    }
		String sqlQ = "select PresentID, PresentName, ConceptID from PRESENTATIONS ";
		ResultSet r1;
		// Aggregate queries get only 'aggregate' presentations, category 'M' only 'many-to-many',
		// and the rest everything except those two.
		if (Utility.getIsAggregate (this.conn, this.userID, this.queryID))
			sqlQ += " where PresentName = 'aggregate'";
		else {
			if (this.category == 'M') {
				sqlQ += " where PresentName = 'many-to-many'";
			}
			else sqlQ += " where PresentName not in ('many-to-many', 'aggregate')";
		}
		sqlQ += " order by ConceptID";
		Statement s = this.conn.createStatement();
		r1 = s.executeQuery (sqlQ);

	    boolean firstElement = true;
		while (r1.next()) {
			firstElement = false;
			String presentID = r1.getString(1).trim();
			String presentName = r1.getString(2).trim();
			if (union.contains(r1.getString(3).trim())) {
				String element[] = new String [2];
				element[0] = presentID;
				element[1] = presentName;
				v.addElement(element);
			}
		}
		// The default entry is added only when the presentation query returned no rows at all, not
		// when rows came back but none matched.
		if (firstElement) {
			String element[] = new String [2];
			element[0] = "00000";
			element[1] = "list of entity IDs";
			v.addElement(element);
		}
		r1.close();
		s.close();
		return v;
	}

	public Vector getIcons() throws Exception {
		// Same concept intersection as getPresentations, matched against every ICONS row to return
		// {IconID, IconFile} pairs; when the table has no rows a default entry with an empty file
		// name is returned.
		Vector v = new Vector();
		String typeDNF = getTypeDNF();

	    Vector r = null;
	    try {
	    	r = new ElmeRel_2().DNFVectorNoNegative(typeDNF);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	throw e;
	    }
	    Vector union = null;

	    for (int i = 0; i < r.size(); i++) {
			Vector concepts = (Vector)r.elementAt(i);
			Vector classes = new Vector();
			for (int k = 0; k < concepts.size(); k++) {
				String cID = (String)concepts.elementAt(k);
				if (!cID.equalsIgnoreCase("00000")) {
					Vector v1 = HUtils.getSuperClasses (this.conn, this.userID, cID);
					if ((v1.size() > 2) && (classes != null)) {
						for (int j = 0; j < v1.size(); j++) {
							Object concept = v1.elementAt(j);
							if (!classes.contains(concept))
								classes.addElement(concept);
						}
					}
				}
				else classes.addElement(cID);
			}
			Vector common = new Vector();
			for (int k = 0; k < classes.size(); k++) {
				if (union != null) {
					if (union.contains(classes.elementAt(k)))
						common.addElement (classes.elementAt(k));
				}
				else common.addElement (classes.elementAt(k));
			}
			union = common;
	    }
		String sqlQ = "select IconID, IconFile, ConceptID from ICONS order by ConceptID";
		Statement s = this.conn.createStatement();
		ResultSet r1 = s.executeQuery (sqlQ);

	    boolean firstElement = true;
		while (r1.next()) {
			firstElement = false;
			String iconID = r1.getString(1).trim();
			String iconFile = r1.getString(2).trim();
			if (union.contains(r1.getString(3).trim())) {
				String element[] = new String [2];
				element[0] = iconID;
				element[1] = iconFile;
				v.addElement(element);
			}
		}
		if (firstElement) {
			String element[] = new String [2];
			element[0] = "00000";
			element[1] = "";
			v.addElement(element);
		}
		r1.close();
		s.close();
		return v;
	}

	/**
	 * Binds the parameters as strings to placeholders 1..n in order; the caller executes and
	 * closes the statement.
	 */
	private static PreparedStatement prepare (Connection conn, String sql, String[] params) throws Exception {
		PreparedStatement ps = conn.prepareStatement (sql);
		for (int i = 0; i < params.length; i++)
			ps.setString (i + 1, params[i]);
		return ps;
	}

	public String getQueryID() {
		return this.queryID;
	}
	
	public String getScope() {
		return this.scope;
	}
	
	/**
	 * generateSelect splits the scope at ':' into a query ID and a filter, so values are expected
	 * in that form, or "-1" to force a database reload.
	 */
	public void setScope (String scope) {
		this.scope = scope;
	}

	public String getFilter() {
		return this.filter;
	}
	
	/**
	 * Used on scope queries so that their translated destination column is restricted to one
	 * value.
	 */
	public void setFilter (String filter) {
		this.filter = filter;
	}

}
