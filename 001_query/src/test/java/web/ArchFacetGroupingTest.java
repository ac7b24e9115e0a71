/*
 * Checks, through the ArchFacet pages, sets whose entities carry several related values and the
 * scopes those values open, and the three-step grouping that builds an aggregate. The result and
 * select helpers post as a given user, newest reads back the ID of the set a request just made,
 * and later requests refer to that ID, so each test's steps must run in order and depend on the
 * sets earlier steps left in the database. The last test also calls ResultProcessor directly to
 * see how entities without a value are grouped.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static web.ArchFacetResultTest.result;
import static web.ArchFacetResultTest.shown;
import static web.ArchFacetSelectTest.select;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.Constants;
import utils.MyConnection;
import utils.Utility;

/** J12 many-to-many sets and their scopes, J13 grouping into aggregates. */
public class ArchFacetGroupingTest {

    /**
     * Opened once for the class and used for the direct SQL, ResultProcessor and Utility calls.
     */
    static Connection conn;

    @BeforeClass
    public static void connect() throws Exception {
        conn = MyConnection.connect("thulamela_resources/QueryDatabase");
    }

    /**
     * Takes the greatest QueryID of the user as the set just made; with no set for that user, max
     * still yields one row holding null, so next() finds a row and null is returned.
     */
    static String newest(String user) throws Exception {
        PreparedStatement s = conn.prepareStatement("select max(QueryID) from QUERY where UserID = ?");
        s.setString(1, user);
        ResultSet r = s.executeQuery();
        r.next();
        return r.getString(1);
    }

    @Test
    public void manyToManySetScopes() throws Exception {
        String u = "00020";
        // Each test here uses its own user ID so its sets do not mix with those of the others.
        String page = result(u, "command", "Get It!", "select", "00010", "with", "00300", "result", "0", "parameter0", "00015");
        assertTrue(page, page.contains("Result count: 2"));
        String m = shown(page);
        // presentation 00003 lists each entity with its related values, and each row links a scope
        // written as query ID, colon, entity ID.
        page = result(u, "command", "Display!", "select", "00010", "with", "00300", "display", m, "presentation", "00003");
        assertTrue(page, page.contains("<OPTION VALUE = \"00003\" selected > many-to-many</SELECT>"));
        assertTrue(page, page.contains("<b>SE001</b></td><td>MA001, MA002</td>")
                   && page.contains("reloadMtoM('Scope', 1, 1, 'select', '00015', '" + m + ":SE001')"));
        // inside the scope of SE003's materials
        page = select(u, "command", "Display!", "step", "1", "select", "00015", "scope", m + ":SE003");
        assertTrue(page, page.contains("<i>In the scope of: <br>QUERY #" + m + "<br>situation entity SE003</i>"));
        // The same scope string limits the operation, leaving one result.
        page = result(u, "command", "Get It!", "select", "00015", "with", "00110", "result", "0", "parameter0", "00010",
                      "scope", m + ":SE003");
        assertTrue(page, page.contains("Result count: 1"));
        // the scope of SE001's materials, kept as a set
        result(u, "command", "Save Scope", "select", "00010", "with", "00300", "display", m, "presentation", "00003",
               "scope", m + ":SE001");
        page = result(u, "command", "List!", "select", newest(u));
        assertTrue(page, page.contains("<h3>This query applies to the following scope: </h3><i>QUERY #" + m + "</i></br><i>situation entity SE001</i>"));
        assertTrue(page, page.contains("MA001 </TD>") && page.contains("MA002 </TD>"));
    }

    @Test
    public void groupingToAnAggregate() throws Exception {
        String u = "00021";
        // Step 5 with operation 10001 asks which attribute to group by, offering kind (SEKND) and
        // depth (SEDEP).
        String page = select(u, "command", "List!", "step", "5", "select", "00010", "with", "10001", "result", "0");
        assertTrue(page, page.contains("by <SELECT size=1 name=\"parameter0\"> <OPTION VALUE=SEKND SELECTED >kind<OPTION VALUE=SEDEP>depth (cm)</SELECT>"));
        // Grouping by depth starts the aggregation; each row pairs an entity with its value, SE004
        // with 80.
        page = result(u, "command", "Get It!", "select", "00010", "with", "10001", "result", "0", "parameter0", "SEDEP");
        assertTrue(page, page.contains("(1) Start grouping...") && page.contains("<TD>SE004</TD>\n<TD>80</TD>"));
        String group = newest(u);
        // Once grouping has started, step 0 offers to leave the aggregation.
        assertTrue(select(u, "step", "0").contains("value=\"Exit Aggregation\""));
        // The second step relates the grouped set onward, so each layer collects the depths of its
        // entities, LA001 getting 25 and 40.
        page = result(u, "command", "Get It!", "select", "00011", "with", "00101", "result", "0", "parameter0", group);
        assertTrue(page, page.contains("(2) Continue grouping...") && page.contains("<TD>LA001</TD>\n<TD>25, 40</TD>"));
        String layers = newest(u);
        // The quotes in the page are backslash-escaped, hence the doubled backslashes in the Java
        // literal.
        assertTrue(select(u, "step", "0").contains("reloadWrapUp(\\'List!\\',1,5, \\'select\\', \\'" + layers + "\\')"));
        page = select(u, "command", "List!", "step", "5", "select", layers, "with", "10002", "result", "0");
        assertTrue(page, page.contains("name=\"parameter0\" SIZE=\"20\"> , add the aggregate"));
        // parameter0 names the aggregate, parameter1 picks the count function and parameter2
        // labels the counted entities, so LA002 shows 2.
        page = result(u, "command", "Get It!", "select", layers, "with", "10002", "result", "0", "parameter0", "layers by depth",
                      "parameter1", "COUNT", "parameter2", "situation entities");
        assertTrue(page, page.contains("(3) Create the aggregate...") && page.contains("<TD>LA002</TD>\n<TD>2</TD>"));
        assertTrue(select(u, "step", "0").contains("value=\"Finish Aggregation\""));
        // Exit Aggregation at step 101 returns to the normal page, where the named aggregate shows
        // with its icon and label.
        page = select(u, "command", "Exit Aggregation", "step", "101");
        assertFalse(page.contains("Aggregation"));
        assertTrue(page, page.contains("<B>layers by depth</B> <img src=\"/ArchFacet/icons/ui/aggregate.gif\"  title=\"layers by depth::situation entities\""));
        // presentation 00004 lists each entity with its counted value, LA001 with 2.
        page = result(u, "command", "Display!", "select", "00011", "display", layers, "presentation", "00004");
        assertTrue(page, page.contains("situation entities</th>") && page.contains("<tr><td>LA001</td><td>2</td></tr>"));
    }

    @Test
    public void groupingWithEntitiesWithoutValues() throws Exception {
        String u = "00022";
        result(u, "command", "Get It!", "select", "00010", "with", "00104", "result", "0", "parameter0", "00013");
        String hutFloors = shown(result(u, "command", "Get It!", "select", "00010", "with", "00200", "result", "0", "SEKNDfrom", "00001"));
        // Renaming with save_query yes keeps the set, so its name, not its number, shows in the
        // scope text checked at the end.
        select(u, "command", "Rename", "step", "0", "save_query", "yes", "select", hutFloors, "last_name", "hut floors");
        select(u, "command", "Reset", "step", "100");		// grouping starts without temporary sets
        result(u, "command", "Get It!", "select", hutFloors, "with", "10001", "result", "0", "parameter0", "SEDEP");
        String group = newest(u);
        String page = result(u, "command", "Get It!", "select", "00013", "with", "00105", "result", "0", "parameter0", group);
        // PO002 is absent here; the category change below brings it in without a value.
        assertTrue(page, page.contains("<TD>PO001</TD>\n<TD>40</TD>") && !page.contains("PO002"));
        // as a D set, the positions of no hut floor count too
        conn.createStatement().execute("update QUERY set CategoryID = 'D' where UserID = '" + u + "' and QueryID = '" + newest(u) + "'");
        // Runs the aggregate step without the servlet: the fields are set directly, with a
        // connection of its own and a fixed state, before processAggregateQuery fills results with
        // one String array per entity.
        ResultProcessor processor = new ResultProcessor(u);
        processor.conn = MyConnection.connect("thulamela_resources/QueryDatabase");
        processor.state = Constants.STATE_EA;
        Vector results = new Vector();
        processor.processAggregateQuery(results);
        // PO002 now appears with "-" in place of a value.
        assertEquals("[PO001, 40][PO002, -]", Arrays.toString((String[]) results.get(0)) + Arrays.toString((String[]) results.get(1)));
        // Since the set was renamed, the scope text names hut floors instead of its number.
        assertEquals("<i>In the scope of: <br>QUERY hut floors<br>situation entity SE003</i>",
                     Utility.produceScopePresentation(conn, hutFloors + ":SE003", 0, u));
        // A scope of -1 yields no presentation text.
        assertEquals("", Utility.produceScopePresentation(conn, "-1", 1, u));
    }
}
