/*
 * Combines two stored query results into a new stored query; conn and count must be set before a
 * call. Each operation returns without change when either id is 0 or both ids are equal. Otherwise
 * it checks in PAST_QUERIES that the two ids share one QueryType, inserts the new query's row,
 * fills PAST_RESULTS under the new id, and keeps that last SQL in querySQL.
 */
package web;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;

public class QueryProcessor
{
    /**
     * New query ids are count - COUNT_STEP, so a count of 6 stores the combined query as 5.
     */
    private final int COUNT_STEP = 1;

    Connection conn = null;

    int count;
    private String querySQL = "";
    boolean getHypothetical = false;
    private String[] groupBys = null;
    HttpServletRequest req = null;

    void processMerge(int from, int with) throws Exception
    {
        if(from == 0 || with == 0)
            return;
        if(from == with)
            return;
        String sql = "";
        Statement stmt = conn.createStatement();
        // Two present ids with one shared type give a single group counting 2. No row means
        // neither id is stored, and a first group with any other count makes the call throw.
        ResultSet rs = stmt.executeQuery
        ("select QueryType, count(*) from PAST_QUERIES where QueryID in " +
         "(" + from + ", " + with + ") group by QueryType");
        if(!rs.next())
        {
            stmt.close();
            throw new Exception("System Error - queries not present!");
        }
        if(rs.getInt(2) != 2)
        {
            stmt.close();
            throw new Exception("Query types are different!");
        }
        String queryType = rs.getString(1);
        // The description records the operation and both source ids, for example
        // UNION&Query#3&Query#4, and the new row keeps the shared type.
        sql = "insert into PAST_QUERIES values " +
              "(" + (count - COUNT_STEP) + ", " +
              "'UNION&Query#" + from + "&Query#" + with + "', " +
              "'" + queryType +  "')";
        stmt.execute(sql);
        sql = "insert into PAST_RESULTS " +
            "select " + (count - COUNT_STEP) +
            ", ResultID, Info from PAST_RESULTS where QueryID = " +
            from + " ";
        // SQL union drops rows that are identical in QueryID, ResultID and Info, so a result found
        // under both sources is stored once.
        sql += "union ";
        sql += "select " + (count - COUNT_STEP) +
            ", ResultID, Info from PAST_RESULTS where QueryID = " +
            with;

        stmt.execute(sql);
        stmt.close();
        querySQL = sql;
    }

    void processIntersection(int from, int with) throws Exception
    {
        if(from == 0 || with == 0)
            return;
        if(from == with)
            return;
        String sql = "";
        Statement stmt = conn.createStatement();
        // Same type check as processMerge: one group counting 2 is required, or the call throws.
        ResultSet rs = stmt.executeQuery
        ("select QueryType, count(*) from PAST_QUERIES where QueryID in " +
         "(" + from + ", " + with + ") group by QueryType");
        if(!rs.next())
        {
            stmt.close();
            throw new Exception("System Error - queries not present!");
        }
        if(rs.getInt(2) != 2)
        {
            stmt.close();
            throw new Exception("Query types are different!");
        }
        String queryType = rs.getString(1);
        sql = "insert into PAST_QUERIES values " +
              "(" + (count - COUNT_STEP) + ", " +
              "'INTERSECTION&Query#" + from + "&Query#" + with + "', " +
              "'" + queryType +  "')";
        stmt.execute(sql);
        sql = "insert into PAST_RESULTS " +
            "select " + (count - COUNT_STEP) +
            ", ResultID, Info from PAST_RESULTS where QueryID = " +
            from + " ";
        // Keeps only the rows of from whose ResultID also appears under with; Info is taken from
        // the from rows alone.
        sql += "and ResultID in (";
        sql += "select ResultID from PAST_RESULTS where QueryID = " +
            with + ")";
        stmt.execute(sql);
        stmt.close();
        querySQL = sql;
    }
}
