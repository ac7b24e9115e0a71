/*
 * Checks two groups of helpers against the QueryDatabase test database: the class-hierarchy walks
 * of HUtils, and how Utility keeps, names, hides and deletes the temporary query sets a user
 * builds. Sets are made through the ArchFacet result page with result and shown, then inspected
 * with plain SQL through value, so each check sees the rows the page code wrote. Both tests share
 * one static connection opened before either runs.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static web.ArchFacetResultTest.result;
import static web.ArchFacetResultTest.shown;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilsTest {

    /**
     * Rows written by one test stay in the database for the rest of the run, so the tests keep
     * apart by using different user IDs (00008, 00009, 00040).
     */
    static Connection conn;

    @BeforeClass
    public static void connect() throws Exception {
        conn = MyConnection.connect("thulamela_resources/QueryDatabase");
    }

    /**
     * Returns the first column of the first row, or null when the query finds no row; the deletion
     * checks below assert on that null.
     */
    static String value(String sql) throws Exception {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    @Test
    public void classWalks() throws Exception {
        // The expected chains are fixed by the concept hierarchy stored in the test database.
        assertEquals(List.of("00011", "00006", "00001", "00000"), HUtils.getSuperClasses(conn, "00008", "00011"));
        assertEquals(List.of("00000"), HUtils.getSuperClasses(conn, "00008", "00001"));
        assertEquals("00001", HUtils.getClass(conn, "00008", "00001"));
        assertEquals("00006", HUtils.getClass(conn, "00008", "00006"));
        // the "to" concept of a union has no parent and no children
        String union = shown(result("00008", "command", "Get It!", "select", "00011", "with", "00600", "result", "00012"));
        // Integer.parseInt drops the leading zeros so the ID can be decremented as a number, e.g.
        // a shown ID of 00123 gives 122, and formatConceptID turns that back into an ID string.
        assertNull(HUtils.getClass(conn, "00008", Utility.formatConceptID(Integer.parseInt(union) - 1)));
        Vector classes = HUtils.getAllSuperClasses(conn, "00008", "00019", false);
        assertEquals(List.of("00011", "00006", "00001", "00000"), classes);
        // Holds because 00006 is in the chain; the next check fails as soon as one listed class,
        // 00003, is absent from it.
        assertTrue(HUtils.isSubClassOf(new Vector(List.of("00006")), classes));
        assertFalse(HUtils.isSubClassOf(new Vector(List.of("00006", "00003")), classes));
    }

    @Test
    public void temporaryQueriesAreKeptHiddenOrDeleted() throws Exception {
        String a = shown(result("00009", "command", "Get It!", "select", "00010", "with", "00100", "result", "0", "parameter0", "00011"));
        String b = shown(result("00009", "command", "Get It!", "select", a, "with", "00102", "result", "0", "parameter0", "00012"));
        String c = shown(result("00009", "command", "Get It!", "select", "00010", "with", "00200", "result", "0", "SEKNDfrom", "00002"));
        // b is the set being kept, under the name "my set"; the first returned element is expected
        // to be the last set made, c.
        String[] last = Utility.moveLastQuery(conn, conn.createStatement(), "00009", b, false, false, "my set", false);
        assertEquals(c, last[0]);
        assertEquals("my set", Utility.qName(conn, "00009", b));
        Utility.deleteAndHideLastQueries(conn, conn.createStatement(), "00009");
        // a set that the kept one refers to stays, hidden; the others go with their rows
        assertEquals("h-", value("select CategoryID || isTemp from QUERY where QueryID = '" + a + "' and UserID = '00009'"));
        assertEquals("d-", value("select CategoryID || isTemp from QUERY where QueryID = '" + b + "' and UserID = '00009'"));
        // c, neither kept nor used by b, must be gone from QUERY, SCOPE and QUERY_CONCEPTS alike.
        assertNull(value("select QueryID from QUERY where QueryID = '" + c + "' and UserID = '00009'"));
        assertNull(value("select QueryID from SCOPE where QueryID = '" + c + "' and UserID = '00009'"));
        assertNull(value("select ConceptID from QUERY_CONCEPTS where ConceptID = '" + c + "' and UserID = '00009'"));
        // with no set named, only the last temporary one is kept
        String d = shown(result("00040", "command", "Get It!", "select", "00010", "with", "00100", "result", "0", "parameter0", "00011"));
        String e = shown(result("00040", "command", "Get It!", "select", "00010", "with", "00102", "result", "0", "parameter0", "00012"));
        // With a null name the last set e loses its temporary mark, while the earlier d keeps
        // isTemp t.
        Utility.moveLastQuery(conn, conn.createStatement(), "00040", null, false, false, null, false);
        assertEquals("t", value("select isTemp from QUERY where QueryID = '" + d + "' and UserID = '00040'"));
        assertEquals("-", value("select isTemp from QUERY where QueryID = '" + e + "' and UserID = '00040'"));
    }
}
