/*
 * Runs stored queries for one user over a shared JDBC connection and writes their bookkeeping rows
 * back to the database. processSelect merges stored parameter values into the caller's values,
 * builds a translation object by reflection, allocates a new query ID and records hierarchy,
 * concept, query, scope and parameter rows for it. printResult then reads the qpFrom, qpTo and tp
 * fields that processSelect set, so the two must run in that order. processAggregateQuery chains
 * the user's temporary queries through per-user TEMP tables and appends two-column rows to a
 * caller's vector. The conn, state and scope fields are not assigned in this class, so callers set
 * them before calling any method.
 */
package web;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import query.QueryProperties;
import query.TheQuery;
import query.TranslationProperties;

import utils.Constants;
import utils.Utility;

/**
 * Holds one user's query state between calls: the connection, the two query property sets, the
 * translation object, and the scope and state switches.
 */
public class ResultProcessor {

    /**
     * Shared by every method and closed in finalize; no method opens a connection, so it must be
     * set first.
     */
    Connection conn = null;
    boolean getHypothetical = false;

    /**
     * Holds the SQL that printResult last generated; processAggregateQuery and processSelect
     * declare a local querySQL that hides this field.
     */
    protected String querySQL = "";
    private String[] groupBys = null;

    String userID;

    /**
     * All false by Java default and sized by TheQuery.QUERY_NUM_SWITCHES; printResult passes it to
     * TheQuery as its switch array.
     */
    boolean[] dummySwitches = new boolean[TheQuery.QUERY_NUM_SWITCHES];

    /**
     * Set by processSelect and read by printResult.
     */
    QueryProperties qpFrom, qpTo;
    /**
     * Built by reflection in processSelect; it supplies the category for the new QUERY row and is
     * passed to TheQuery in printResult.
     */
    TranslationProperties tp;

    /**
     * Set by processSelect to the formatted ID of the query it allocates.
     */
    String displayQuery = null;

    String explainQuery = null;

    /**
     * Compared with Constants.STATE_EG in processAggregateQuery to decide whether the aggregate is
     * stored as a new relation or the last TEMP table is just listed.
     */
    int state = -1;
    /**
     * Passed to TheQuery in printResult and written to the SCOPE table by processSelect, where
     * null or "-1" is stored as "-1".
     */
    String scope;

    /**
     * Stores only the user ID; the connection, state and scope are left for the caller.
     */
    public ResultProcessor(String userID) throws Exception {
        this.userID = userID;
    }

    /**
     * Binds args[i] as a string to placeholder i + 1 and closes the statement even when execution
     * throws; args must match the placeholders of sql one for one.
     */
    void executeWithArgs(String sql, String[] args) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                ps.setString(i + 1, args[i]);
            }
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /**
     * The empty-string prefix turns a null description into the text "null".
     */
    String processExplain(String queryID) throws Exception {
        return "" +
    			(new TheQuery(conn, userID, queryID)).generateTaggedDescription();
    }

    /**
     * Always returns null; the output is the String[2] rows appended to results, each a key and a
     * value, with "-" standing for a null value.
     */
    String processAggregateQuery(Vector results) throws Exception {
        // the user's ID goes into the SQL text and into the names of the TEMP tables: as digits
        String userID = Utility.formatUserID(this.userID);
        String querySQL = null;
        Statement stmt = conn.createStatement();
        Statement stmt1 = conn.createStatement();

        /*
         * Find out which of the sub-queries are temporary. Out of those, we
         * need to find out which subquery is the first one, 2nd, third and so
         * on.
         */

        String awkQuery = null;
        // count is the number of the user's temporary queries; it decides whether TEMP1 is built
        // and which loop step builds the final table.
        ResultSet rs = stmt1.executeQuery("select count(*) from QUERY where UserID = '" + userID + "' " + "and isTemp = 't' ");
        int count = 0;
        if (rs.next()) {
            count = rs.getInt(1);
        }
        rs.close();

        // rs stays open through the loop below; its first row, the lowest QueryID, is read here as
        // awkQuery, so the loop starts at the second temporary query.
        rs = stmt1.executeQuery("select QueryID, QueryFromID, CategoryID, ConceptFromID from QUERY " + "where UserID = '" + userID + "' " + "and isTemp = 't' " + "order by QueryID asc");
        if (rs.next()) {
            awkQuery = rs.getString(1).trim();
        }

        // WE FIND OUT WHAT IS THE AGGREGATION OPERATION NAME, ATTRIBUTE ON
        // WHICH IT HAS TO OPERATE, ETC.
        ResultSet rs3 = stmt.executeQuery("select count(*) from QUERY_PARAMETERS " + "where UserID in ('00000', '" + userID + "') and " + "QueryID = '" + awkQuery + "' ");

        // Sized from the count so the value loop fills it exactly; rows stored under '00000' are
        // counted with the user's own.
        String[] parameters = new String[0];
        if (rs3.next()) {
            parameters = new String[rs3.getInt(1)];
        }

        // Ordering by Parameter makes parameters[0] the first parameter, which is used as the
        // RelationID below.
        rs3 = stmt.executeQuery("select Value from QUERY_PARAMETERS " + "where UserID in ('00000', '" + userID + "') and " + "QueryID = '" + awkQuery + "' " + "order by Parameter");

        int idx = 0;
        while (rs3.next()) {
            parameters[idx++] = rs3.getString(1);
        }

        // Looks up the relation named by parameters[0] together with its type definition;
        // parameters needs at least one element or the next line throws.
        PreparedStatement relStmt = conn.prepareStatement("select RelationType, TypeIsChar, TypeTable, TypeChar, TypeType from RELATIONS, DEF_TYPES " + "where RelationID = ? and " + "RELATIONS.RelationType = DEF_TYPES.TypeChar ");
        relStmt.setString(1, parameters[0]);
        rs3 = relStmt.executeQuery();

        String tableName = null;
        String relTableID = null;
        String relTablePredicate = null;

        String aggAttrText = "";
        String aggAttrType = "";
        String aggAttrTable = "";
        String relAttr = "";

        String aggAttrTypeType = "*";
        String aggTableType = "varchar(50)";

        // With a type definition, the relation's values live in TypeTable, keyed by EntityID with
        // the value in column value, and TypeChar and TypeType give the aggregate type and C1's
        // column type; without one, the relation is read from ER, from EntityID1 to EntityID2, and
        // C1 stays varchar(50).
        if (rs3.next()) {
            boolean b = rs3.getString(2).trim().equalsIgnoreCase("f");
            if (b) {
                relAttr = "";
            }
            tableName = rs3.getString(3).trim();
            relTableID = "value";
            relTablePredicate = "EntityID";
            aggAttrTypeType = rs3.getString(4).trim();
            aggTableType = rs3.getString(5).trim();
        } else {
            tableName = "ER";
            relTableID = "EntityID2";
            relTablePredicate = "EntityID1";
        }
        relStmt.close();

        // iter numbers the TEMP tables, so TEMP<iter> is the table built at step iter.
        int iter = 1;

        querySQL = null;

        // With a single temporary query, TEMP1 is built from its source query joined with the
        // relation table and is itself the final table.
        if (count == 1) {
            // Dropping first lets the table be rebuilt on each run; the error raised when it does
            // not exist yet is ignored.
            String dropStatement = "drop table u" + userID + "TEMP1";
            try {
                stmt.execute(dropStatement);
            } catch (Exception e) {
            }

            dropStatement = "create table u" + userID + "TEMP1 ( " + "A1\t\tvarchar(10) not NULL, " + "B1\t\tvarchar(10) not NULL, " + "C1\t\t" + aggTableType + "  NULL, "
                    + "primary key (A1, B1) " + ")";
            stmt.execute(dropStatement);

            // The select is generated from the temporary query's from-query, so the join with the
            // relation is made on the underlying source query.
            TheQuery awk = new TheQuery(conn, userID, awkQuery);
            String frmClause = awk.getFromQuery();

            TheQuery q = new TheQuery(conn, userID, frmClause);
            String[] attributes = new String[4];
            q.generateAggregateSelect(attributes);
            // attributes[0..2] are the select list, from list and where clause filled by
            // generateAggregateSelect; each is extended to join the relation table and to bind its
            // RelationID as the only placeholder.
            attributes[0] = attributes[0] + ", EFROM1.EntityID1, " + tableName + "." + relTableID + " \n";
            attributes[1] = attributes[1] + ", " + tableName + " \n ";
            attributes[2] = attributes[2] + "and " + tableName + "." + relTablePredicate + " = EFROM1.EntityID1 and \n" + tableName + ".RelationID = ? \n" + "order by 1, 2 \n";

            // WE HAVE TO GET THE ATTRIBUTES ON WHICH WE OPERATE . IF D, USE 2
            // COLUMNS, ELSE IF C, 1 COL.

            querySQL = "insert into u" + userID + "TEMP" + iter + " \n " + "select distinct " + attributes[0] + " from " + attributes[1] + " where " + attributes[2];

            // parameters[0] fills the RelationID placeholder added to the where clause.
            executeWithArgs(querySQL, new String[] { parameters[0] });
        }

        int partitionAttribute = 100;
        char attrChar;
        String queryID = null;

        // Each further temporary query advances iter, and only the step where iter reaches count
        // builds a table joined with TEMP<iter-1>; e.g. with count 2 the loop sees one row, iter
        // becomes 2, and TEMP2 is built from that query and TEMP1.
        while (rs.next()) {
            iter++;

            if (iter == count) {
                String dropStatement = "drop table u" + userID + "TEMP" + iter;
                try {
                    stmt.execute(dropStatement);
                } catch (Exception e) {
                }

                dropStatement = "create table u" + userID + "TEMP" + iter + " ( ";

                // Columns run from A<iter>, B<iter> down to A1, B1 and end with C1; e.g. iter 2
                // gives A2, B2, A1, B1, C1.
                for (int i = iter; i > 0; i--) {
                    dropStatement = dropStatement + "A" + i + "\t\tvarchar(10) NULL, " + "B" + i + "\t\tvarchar(10) NULL, ";
                }
                dropStatement = dropStatement + "C1\t\t" + aggTableType + " NULL " + ")";

                stmt.execute(dropStatement);

                // Indexed on A<iter>, B<iter>, the columns that the final grouping and listing
                // read.
                dropStatement = "CREATE INDEX i" + userID + "TEMP" + iter + " ON u" + userID + "TEMP" + iter + " (" + "A" + iter + ", B" + iter + ")";
                stmt.execute(dropStatement);

                TheQuery awk = new TheQuery(conn, userID, rs.getString(1).trim());
                String[] attributes = new String[4];
                awk.generateAggregateSelect(attributes);

                querySQL = null;

                // The first character of CategoryID picks the strategy: 'D' also adds entities
                // that have no match, and any other value only joins with the previous table.
                attrChar = rs.getString(3).trim().charAt(0);
                if (attrChar == 'D') {
                    /*
                     * WE HAVE TO MAKE ONE MORE SQL QUERY TO INSERT INTO
                     * THE RESULT TABLE.
                     */

                    attributes[0] = attributes[0] + ", EFROM1.EntityID1, ";
                    // Copies the earlier A/B pairs and C1 from TEMP<iter-1>, matching
                    // EFROM1.EntityID1 to its A<iter-1> column.
                    for (int i = iter - 1; i > 0; i--) {
                        attributes[0] = attributes[0] + "A" + i + ", " + "B" + i + ", ";
                    }
                    attributes[0] = attributes[0] + "C1 \n";
                    attributes[1] = attributes[1] + ", u" + userID + "TEMP" + (iter - 1) + " \n ";

                    attributes[2] = attributes[2] + "and " +
                            "EFROM" + 1 + ".EntityID1 = A" + (iter - 1) + " \n";

                    querySQL = "insert into u" + userID + "TEMP" + iter + " \n " + "select distinct " + attributes[0] + " from " + attributes[1] + " where " + attributes[2];
                    stmt.execute(querySQL);

                    // Reused as the counted column of the correlated subquery built next.
                    attributes[0] = "ETO" + 1 + ".EntityID1 \n";

                    // Second insert: each entity in attributes[3] for which the query finds no row
                    // gets a row of its own, padded with nulls; e.g. iter 2 gives the entity in A2
                    // and nulls in B2, A1, B1 and C1.
                    querySQL = "select distinct ERTOP.EntityID1";
                    for (int i = 0; i < iter; i++) {
                        querySQL = querySQL + ", null, null";
                    }
                    querySQL = querySQL + " \n" + "from ER ERTOP \n" + "where ERTOP.EntityID1 in (" + attributes[3] + ") and ( \n";

                    querySQL = querySQL + "select count (distinct " + attributes[0] + ") " + "\nfrom " + attributes[1] + "\nwhere " + attributes[2] + "and \n" + "ERTOP.EntityID1 = ETO"
                            + 1 + ".EntityID1) = 0\n";

                    querySQL = "insert into u" + userID + "TEMP" + iter + " \n" + querySQL;
                    stmt.execute(querySQL);
                } else {
                    /*
                     * JOIN WITH THE PREVIOUS TEMPORARY TABLE AND INSERT INTO
                     * THE RESULT TABLE.
                     */

                    attributes[0] = attributes[0] + ", EFROM1.EntityID1, ";
                    // Same column copy as the 'D' branch without the second insert, so entities
                    // without a match are left out.
                    for (int i = iter - 1; i > 0; i--) {
                        attributes[0] = attributes[0] + "A" + i + ", " + "B" + i + ", ";
                    }
                    attributes[0] = attributes[0] + "C1 \n";
                    attributes[1] = attributes[1] + ", u" + userID + "TEMP" + (iter - 1) + " \n ";
                    attributes[2] = attributes[2] + "and " + "EFROM" + 1 + ".EntityID1 = A" + (iter - 1) + " \n" +
                            "order by 1, 2 \n";

                    querySQL = "insert into u" + userID + "TEMP" + iter + " \n " + "select distinct " + attributes[0] + " from " + attributes[1] + " where " + attributes[2];
                    stmt.execute(querySQL);
                }
            }
            // Set on every row, so after the loop queryID names the last temporary query, whose
            // parameters name the aggregate.
            queryID = rs.getString(1).trim();
            attrChar = rs.getString(3).trim().charAt(0);
        }

        String resultSQL;
        // In the STATE_EG state the aggregate is also kept: a relation is registered, its values
        // inserted, the newest query named, and the relation attached to that query's concept.
        if (state == Constants.STATE_EG) {
            // GET THE QUERY NAME FROM QUERY_PARAMETERS
            ResultSet rs3X = stmt.executeQuery("select count(*) from QUERY_PARAMETERS " + "where UserID in ('00000', '" + userID + "') and " + "QueryID = '" + queryID + "' ");

            // Read in Parameter order; below, [0] is used as the query name, [1] as the
            // aggregation operation and [2] as the relation name.
            String[] parametersX = new String[0];
            if (rs3X.next()) {
                parametersX = new String[rs3X.getInt(1)];
            }

            rs3X = stmt.executeQuery("select Value from QUERY_PARAMETERS " + "where UserID in ('00000', '" + userID + "') and " + "QueryID = '" + queryID + "' " + "order by Parameter");

            int idxX = 0;
            while (rs3X.next()) {
                parametersX[idxX++] = rs3X.getString(1);
            }

            // INSERT INTO RELATIONS A RECORD AND INTO THE APPROPRIATE TABLE
            // PUT THE RESULT INTO IT.
            String relType = "I";
            String relName = "INTEGERS";
            querySQL = null;

            // The operation picks the value table: entries 0 and 1 of
            // Constants.aggregationOperations give INTEGERS, 2 the relation's own type table or
            // INTEGERS, 3 and 4 that table or TEXTS, and 5 DECIMALS; any other operation keeps
            // INTEGERS.
            if (parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[0]) || parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[1])) {
                relType = "I";
                relName = "INTEGERS";
            } else if (parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[2])) {
                if (!aggAttrTypeType.equalsIgnoreCase("*")) {
                    relType = aggAttrTypeType;
                    relName = tableName;
                } else {
                    relType = "I";
                    relName = "INTEGERS";
                }
            } else if (parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[3]) || parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[4])) {
                if (!aggAttrTypeType.equalsIgnoreCase("*")) {
                    relType = aggAttrTypeType;
                    relName = tableName;
                } else {
                    relType = "T";
                    relName = "TEXTS";
                }
            } else if (parametersX[1].equalsIgnoreCase(Constants.aggregationOperations[5])) {
                relType = "D";
                relName = "DECIMALS";
            }

            String relID = null;
            // QUERY THE RELATIONS TABLE TO GET THIS
            ResultSet rs1 = stmt.executeQuery("select max(RelationID) from RELATIONS " + "where RelationID like '" + relType + "#%'");

            String tempStr = "000";
            if (rs1.next()) {
                if (rs1.getString(1) != null) {
                    tempStr = rs1.getString(1).trim().substring(2, 5);
                }
            }

            // E.g. a highest ID of "I#041" gives 41 + 1 = 42 and the new ID "I#042"; with no ID of
            // this type the counter starts at "000" and gives "I#001".
            int n = Integer.valueOf(tempStr).intValue() + 1;
            tempStr = new java.text.DecimalFormat("000").format(n);
            tempStr = relType + "#" + tempStr;
            relID = tempStr;

            // relID CONTAINS THE NEW relationID that we have to insert
            querySQL = "insert into RELATIONS (RelationID, RelationType, RelationName) values " + "(?, ?, ?)";
            // parametersX[2] becomes the new relation's name.
            executeWithArgs(querySQL, new String[] { relID, relType, parametersX[2] });

            // INSERT THE RELATIONS
            String distinctModifier = "";
            // An operation such as "COUNT DISTINCT" is split: index 6 cuts "COUNT" before the
            // space, and DISTINCT moves inside the parentheses, giving COUNT(DISTINCT C1).
            int distinctIndex = parametersX[1].indexOf("DISTINCT");
            if (distinctIndex != -1) {
                distinctModifier = "DISTINCT ";
                parametersX[1] = parametersX[1].substring(0, distinctIndex - 1);
            }
            // Each A<iter> group becomes one row of the value table: the new relation ID, the
            // entity, the constant 1, and the aggregate over C1.
            querySQL = "select '" + relID + "', A" + iter + ", 1, " + parametersX[1] + "(" + distinctModifier + "C1) \n" + "from u" + userID + "TEMP" + iter + " \n" + "group by A" + iter;
            querySQL = "insert into " + relName + " \n" + querySQL;
            stmt.execute(querySQL);

            // The same grouping, without the relation ID, is what the caller receives.
            resultSQL = "select A" + iter + ", " + parametersX[1] + "(" + distinctModifier + "C1) \n" + "from u" + userID + "TEMP" + iter + " \n" + "group by A" + iter;

            // FIRST GET THE LATEST QUERY AND ITS CONCEPT
            String newQueryID = null;
            String origConceptID = null;

            // The user's highest QueryID outside category 'a' is the query that gets named, and
            // its ConceptToID is the concept that receives the new attribute.
            querySQL = "select max(QueryID) from QUERY where userID = '" + userID + "' and CategoryID <> 'a'";
            Statement latest = conn.createStatement();
            ResultSet rsLatest = latest.executeQuery(querySQL);
            if (rsLatest.next()) {
                newQueryID = rsLatest.getString(1).trim();
                querySQL = "select ConceptToID from QUERY where userID = '" + userID + "' and QueryID = '" + newQueryID + "'";

                rsLatest.close();

                rsLatest = latest.executeQuery(querySQL);
                if (rsLatest.next()) {
                    origConceptID = Utility.formatConceptID(rsLatest.getString(1).trim());
                }
            }
            latest.close();

            // STORE THE QUERY NAME IN THE QUERY TABLE
            querySQL = "update QUERY set QueryName = ? " + "where UserID in ('00000', ?) and " + "QueryID = ?";
            // Binds parametersX[0] as the name; rows stored under '00000' with the same QueryID
            // are updated as well.
            executeWithArgs(querySQL, new String[] { parametersX[0], userID, newQueryID });

            // REGISTER THE NEW RELATION AS AN ATTRIBUTE OF THE CONCEPT
            querySQL = "insert into ATTRIBUTES values " + "('" + userID + "', '" + origConceptID + "', '" + relID + "')";
            stmt.execute(querySQL);
        } else {
            // Outside STATE_EG the last TEMP table is returned as it is, ordered by entity and
            // then by value.
            resultSQL = "select A" + iter + ", C1 " + "from u" + userID + "TEMP" + iter + " " + "order by 1, 2\n";
        }

        // EXECUTE THE SQL QUERY 'resultSQL' AND STORE THE RESULTS INTO THE
        // VECTOR
        // 'results'

        ResultSet rs2 = stmt.executeQuery(resultSQL);
        while (rs2.next()) {
            String tempA[] = new String[2];
            tempA[0] = rs2.getString(1).trim();

            // WE MUST DO THIS NULL CHECK AS C1 CAN BE NULL
            if (rs2.getString(2) == null) {
                tempA[1] = "-";
            } else {
                tempA[1] = rs2.getString(2).trim();
            }

            results.addElement(tempA);
        }

        rs2.close();
        rs.close();
        stmt.close();
        stmt1.close();

        return null;
    }

    /**
     * Returns the new query's formatted ID. queryID selects the parameters that are read and
     * copied, and it is recorded as the originating query. sqlID selects the QUERY row whose
     * TransID names the translation class.
     */
    String processSelect(String queryID, QueryProperties qpFrom, QueryProperties qpTo, String sqlID, String[] values) throws Exception {

        Statement stmt = conn.createStatement();

        this.qpFrom = qpFrom;
        this.qpTo = qpTo;

        String querySQL = null;
        // GET THE VALUES FROM THE QUERY_PARAMETERS TABLE INTO VALUES, IF IT IS
        // NULL. OR CHECK IF THERE ARE SOME USER-PROVIDED VALUES.
        // WE NEED TO DO A SMALL ROUTINE HERE IN CASE THERE ARE MORE FLAGS THAN
        // HAVE BEEN PASSED TO US BY THE USER.

        String q = "QUERY_PARAMETERS";
        // Query IDs above 89999 read their parameters from LAST_QUERY_PARAMETERS; queryID must be
        // numeric or parseInt throws.
        if (Integer.parseInt(queryID) > 89999) {
            q = "LAST_" + q;
        }
        querySQL = "select count(*) from " + q + " where UserID in ('00000', ?) and " + "QueryID = ? ";

        PreparedStatement stmt1 = conn.prepareStatement(querySQL);
        stmt1.setString(1, userID);
        stmt1.setString(2, queryID);
        ResultSet rs = stmt1.executeQuery();
        int count = 0;
        if (rs.next()) {
            count = rs.getInt(1);
        }
        rs.close();
        stmt1.close();

        // Filled in Parameter order; only the Value column is kept.
        String[] dbParameters = new String[count];
        if (count > 0) {
            stmt1 = conn.prepareStatement("select Parameter, Value from " + q + " " + "where UserID in ('00000', ?) and " + "QueryID = ? " + "order by Parameter ");
            stmt1.setString(1, userID);
            stmt1.setString(2, queryID);
            rs = stmt1.executeQuery();

            int idx = 0;
            while (rs.next()) {
                dbParameters[idx++] = rs.getString(2);
            }
        }
        rs.close();
        stmt1.close();

        // Stored values fill only the caller's null or blank slots, up to the shorter of the two
        // arrays; e.g. values {"x", "", null} with stored {"a", "b"} become {"x", "b", null}.
        for (int i = 0; i < dbParameters.length; i++) {
            if (i < values.length) {
                // INSERT INTO VALUES ONLY IF values[i] is null or empty
                if (values[i] == null) {
                    values[i] = dbParameters[i];
                } else if (values[i].trim().length() <= 0) {
                    values[i] = dbParameters[i];
                }
            } else {
                break;
            }
        }

        /*
         * NOW WE CREATE THE APPROPRIATE TRANSLATION CLASS THROUGH ITS
         * CONSTRUCTOR.
         */
        querySQL = "select TransClass, TRANSLATIONS.TransID from QUERY, TRANSLATIONS " + "where QUERY.TransID = TRANSLATIONS.TransID and " + "UserID in ('00000', ?) and " + "QueryID = ?";

        PreparedStatement transStmt = conn.prepareStatement(querySQL);
        transStmt.setString(1, userID);
        transStmt.setString(2, sqlID);
        rs = transStmt.executeQuery();
        // If sqlID has no translation row, getString on the next line throws an SQLException.
        rs.next();

        String transID = rs.getString(2);

        // The translation class needs a public constructor with exactly these parameter types:
        // qpFrom's class, qpTo's class, String, String[], boolean and Connection. Otherwise
        // getConstructor throws NoSuchMethodException.
        Object[] args = new Object[6];
        args[0] = this.qpFrom;
        args[1] = this.qpTo;
        args[2] = queryID;
        args[3] = values;
        args[4] = new Boolean(false);
        args[5] = conn;
        Class[] argTypes = new Class[6];
        argTypes[0] = this.qpFrom.getClass();
        argTypes[1] = this.qpTo.getClass();
        argTypes[2] = String.class;
        argTypes[3] = values.getClass();
        argTypes[4] = Boolean.TYPE;
        argTypes[5] = Connection.class;

        Constructor c = Class.forName(rs.getString(1)).getConstructor(argTypes);
        transStmt.close();
        if (c == null) {
        } else {
            if (args == null) {
                System.out.println("NO ARGS CAME IN!");
            }
            tp = (TranslationProperties) c.newInstance(args);
            // A target query ID of "0" is rewritten to "00000" after the translation object is
            // built.
            if (this.qpTo.QueryIDs[0].equalsIgnoreCase("0")) {
                this.qpTo.QueryIDs[0] = "00000";
            }
        }

        // WE WILL USE THE TRANSLATION ID WHILE INSERTING THE ROWS INTO THE
        // QUERY TABLE

        // QUERYID SHALL BE MAX(QUERYID) OF ALL DATA IN QUERY + 2
        querySQL = "select max(QueryID) from QUERY " + "where UserID = '" + Utility.formatUserID(userID) + "'";

        // New IDs step by two: the user's highest QueryID plus 2, or 20000 for a user with none.
        // queryIDInt serves as the source concept and queryIDInt - 1 as the target; e.g. a highest
        // 20004 gives 20006 and 20005.
        int queryIDInt = 20000;
        rs = stmt.executeQuery(querySQL);
        if (rs.next() && rs.getInt(1) > 0) {
            queryIDInt = rs.getInt(1) + 2;
        }

        querySQL = null;
        displayQuery = Utility.formatQueryID(queryIDInt);

        // MAKE NECESSARY ENTRIES INTO THE HIERARCHY TABLE

        boolean b = false;
        // With an original concept, the HIERARCHY row pointing to it is always inserted; otherwise
        // a row whose last column is "null" is inserted only when the concept has no row yet.
        if (this.qpFrom.originalConcept != null) {
            querySQL = "insert into HIERARCHY values " + "('" + Utility.formatUserID(userID) + "', '" + Utility.formatConceptID(queryIDInt) + "', " + "'" + "00000"
                    + "', '" + this.qpFrom.originalConcept + "')";
        } else {
            querySQL = "select count(*) from HIERARCHY  " + "where UserID = '" + Utility.formatUserID(userID) + "' and " + " ConceptID = '"
                    + Utility.formatConceptID(queryIDInt) + "'";
            rs = stmt.executeQuery(querySQL);
            b = false;
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    b = true;
                }
            }

            querySQL = "insert into HIERARCHY values " + "('" + Utility.formatUserID(userID) + "', '" + Utility.formatConceptID(queryIDInt) + "', " + "'" + "00000"
                    + "', '" + "null" + "')";
        }
        if (!b) {
            stmt.execute(querySQL);
        }

        querySQL = null;

        b = false;
        // Every value of every target discrete property is recorded against concept queryIDInt -
        // 1, with no check for an existing row.
        if (this.qpTo.discreteProperties.size() > 0) {
            Enumeration e = this.qpTo.discreteProperties.keys();
            String key2;
            String[] v1;
            while (e.hasMoreElements()) {
                key2 = (String) e.nextElement();
                v1 = (String []) this.qpTo.discreteProperties.get(key2);
                if (v1 != null) {
                    for (int idx = 0; idx < v1.length; idx++) {
                        querySQL = "insert into QUERY_CONCEPTS values (?, ?, ?, ?)";
                        executeWithArgs(querySQL, new String[] { Utility.formatUserID(userID), Utility.formatConceptID(queryIDInt - 1), key2, v1[idx] });
                    }
                }
            }
        }

        // The target concept's HIERARCHY row is added only when missing, with qpTo.ConceptIDs[0]
        // in its last column.
        querySQL = "select count(*) from HIERARCHY  " + "where UserID = '" + Utility.formatUserID(userID) + "' and " + " ConceptID = '"
                + Utility.formatConceptID(queryIDInt - 1) + "'";
        rs = stmt.executeQuery(querySQL);
        b = false;
        if (rs.next()) {
            if (rs.getInt(1) > 0) {
                b = true;
            }
        }

        querySQL = null;
        if (!b) {
            stmt.execute("insert into HIERARCHY values " + "('" + Utility.formatUserID(userID) + "', '" + Utility.formatConceptID(queryIDInt - 1) + "', " + "'" + "00000" + "', '" + this.qpTo.ConceptIDs[0] + "')");
        }

        // MAKE NECESSARY ENTRIES INTO THE QUERY_CONCEPTS table

        querySQL = null;
        b = false;
        // Source discrete properties are recorded against concept queryIDInt, each relation and
        // entity pair only when it is not already present.
        if (this.qpFrom.discreteProperties.size() > 0) {
            Enumeration e = this.qpFrom.discreteProperties.keys();
            String key2;
            String[] v1;
            while (e.hasMoreElements()) {
                key2 = (String) e.nextElement();
                v1 = (String []) this.qpFrom.discreteProperties.get(key2);
                if (v1 != null) {
                    for (int idx = 0; idx < v1.length; idx++) {
                        querySQL = "select count(*) from QUERY_CONCEPTS  " + "where UserID = '" + Utility.formatUserID(userID) + "' and " + " \t\t\tConceptID = '"
                                + Utility.formatConceptID(queryIDInt) + "' and RelationID = ? and EntityID = ?";
                        PreparedStatement check = conn.prepareStatement(querySQL);
                        check.setString(1, key2);
                        check.setString(2, v1[idx]);
                        rs = check.executeQuery();
                        b = false;
                        if (rs.next()) {
                            if (rs.getInt(1) > 0) {
                                b = true;
                            }
                        }
                        check.close();

                        querySQL = "insert into QUERY_CONCEPTS values (?, ?, ?, ?)";
                        if (!b) {
                            executeWithArgs(querySQL, new String[] { Utility.formatUserID(userID), Utility.formatConceptID(queryIDInt), key2, v1[idx] });
                        }
                        b = false;
                    }
                }
            }
        }

        // UPDATE THE QUERY TABLE
        char category = tp.translationCategory();

        // A source query whose category starts with 'm' forces category 'M' in place of the
        // translation's own.
        if (TheQuery.getQueryCategory(conn, userID, queryID).charAt(0) == 'm') {
            category = 'M';
        }
        // The row links the source query and concept queryIDInt with the target query and concept
        // queryIDInt - 1, and also stores the translation ID and the originating queryID.
        querySQL = "insert into QUERY values " + "('" + Utility.formatUserID(userID) + "', '" + Utility.formatQueryID(queryIDInt) + "', " + 0 + ", " + "'"
                + Utility.formatQueryID(qpFrom.QueryIDs[0]) + "', '" + Utility.formatConceptID(queryIDInt) + "', " + "'"
                + Utility.formatQueryID(qpTo.QueryIDs[0]) + "', " + "'" + Utility.formatConceptID(queryIDInt - 1) + "', " + "'" + transID + "', '" + queryID + "', '-', '"
                + category + "', " + "'-', " + "'-', " + "'-', " + "'-', " + "'t', '#')";
        stmt.execute(querySQL);

        // INSERT A RECORD INTO THE SCOPE TABLE TOO.
        String scopeID = "-1";
        // Only a non-null scope other than "-1" replaces the default "-1".
        if ((scope != null) && (scope.compareTo("-1") != 0)) {
            scopeID = scope;
        }
        querySQL = "insert into SCOPE (ScopeID, UserID, QueryID) values (?, ?, ?)";

        executeWithArgs(querySQL, new String[] { scopeID, Utility.formatUserID(userID), Utility.formatQueryID(queryIDInt) });

        // UPDATE THE QUERY_PARAMETERS TABLE
        querySQL = "insert into QUERY_PARAMETERS values (?, ?, ?, ?)";
        PreparedStatement paramStmt = conn.prepareStatement(querySQL);
        try {
            // Parameters are numbered from 1 in array order; String.valueOf stores a null entry as
            // the text "null".
            for (int i = 0; i < values.length; i++) {
                paramStmt.setString(1, Utility.formatUserID(userID));
                paramStmt.setString(2, Utility.formatQueryID(queryIDInt));
                paramStmt.setInt(3, i + 1);
                paramStmt.setString(4, String.valueOf(values[i]));
                paramStmt.execute();
            }
        } finally {
            paramStmt.close();
        }
        stmt.close();

        return Utility.formatQueryID(queryIDInt);
    }

    /**
     * Builds a TheQuery from scope, the all-false switches and the qpFrom, tp and qpTo fields set
     * by processSelect. It keeps the generated SQL in querySQL and returns column 1 of each row in
     * order.
     */
    Vector printResult(boolean justConcepts) throws Exception {
        TheQuery query = new TheQuery(conn, userID, 0, "", qpFrom, tp, qpTo, dummySwitches);
        query.setScope(scope);

        querySQL = query.generateQuery(justConcepts);
        Statement stmt = conn.createStatement();
        Vector results = new Vector();

        ResultSet rs = stmt.executeQuery(querySQL);
        while (rs.next()) {
            results.addElement(rs.getString(1));
        }

        rs.close();
        stmt.close();

        return results;
    }

    /**
     * Closes the shared connection when the object is collected and ignores any failure, including
     * the NullPointerException thrown for a null conn, then drops the object references.
     */
    protected void finalize() throws Throwable {
        try {
            conn.close();
        } catch (Exception e) {
        }
        querySQL = null;
        groupBys = null;

        userID = null;

        qpFrom = null;
        qpTo = null;
        tp = null;
    }
}
