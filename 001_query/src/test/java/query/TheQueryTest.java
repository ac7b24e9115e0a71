/*
 * Tests TheQuery's SQL and type DNFs on the thulamela dataset for user 00006. Each test first
 * makes a set through the result page with getIt, then builds a TheQuery for that set ID. It
 * checks the generated SQL text and runs the SQL with rows to compare the entities it yields. All
 * tests share one connection, which connect opens once before them.
 */
package query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static web.ArchFacetResultTest.result;
import static web.ArchFacetResultTest.shown;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.MyConnection;
import utils.Utility;

public class TheQueryTest {

    static Connection conn;

    @BeforeClass
    public static void connect() throws Exception {
        conn = MyConnection.connect("thulamela_resources/QueryDatabase");
    }

    /**
     * Gives one string per row: the single column, or else the first two columns joined by ':', as
     * in "SE001:MA001". Any further columns are ignored.
     */
    static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        ResultSet rs = conn.createStatement().executeQuery(sql);
        while (rs.next())
            rows.add(rs.getMetaData().getColumnCount() == 1 ? rs.getString(1) : rs.getString(1) + ":" + rs.getString(2));
        return rows;
    }

    /**
     * Lays out the request as alternating names and values, then appends the extra pairs;
     * "parameter0", "00011" makes ten entries. The text that shown extracts from the page is used
     * as the new set's ID.
     */
    static String getIt(String user, String select, String with, String result, String... more) throws Exception {
        String[] parameters = {"command", "Get It!", "select", select, "with", with, "result", result};
        String[] all = new String[parameters.length + more.length];
        System.arraycopy(parameters, 0, all, 0, parameters.length);
        System.arraycopy(more, 0, all, parameters.length, more.length);
        return shown(result(user, all));
    }

    @Test
    public void translationWithSelectZeroJoinsTheValueTable() throws Exception {
        // With select 0 the "from" entities are matched through the ENTITIES value table on
        // relation LAYSE. getCount agrees with the four rows.
        String set = getIt("00006", "00010", "00100", "0", "parameter0", "00011");
        TheQuery query = new TheQuery(conn, "00006", set);
        String sql = query.generateQuery(true);
        assertTrue(sql, sql.startsWith("select distinct  ETO1.EntityID1 \nfrom ER EFROM1, ER ETO1, ENTITIES E1FROM"));
        assertTrue(sql, sql.contains("E1FROM.value = ETO1.EntityID1") && sql.contains("E1FROM.RelationID = 'LAYSE'"));
        assertEquals(List.of("SE001", "SE002", "SE003", "SE004"), rows(sql));
        assertEquals("4", query.getCount());
    }

    @Test
    public void translationWithSelectThreeGivesPairs() throws Exception {
        String set = getIt("00006", "00010", "00109", "0", "parameter0", "00015");
        String sql = new TheQuery(conn, "00006", set).generateQuery(true);
        // Select three adds the "from" entity and an 'm' column, so rows come back as to:from
        // pairs.
        assertTrue(sql, sql.contains("ETO1.EntityID1 \n, EFROM1.EntityID1, 'm'"));
        assertEquals(List.of("SE001:MA001", "SE001:MA002", "SE003:MA002"), rows(sql));
    }

    @Test
    public void setOperations() throws Exception {
        String layers = "00011", squares = "00012";
        String union = getIt("00006", layers, "00600", squares);
        String sql = new TheQuery(conn, "00006", union).generateQuery(true);
        assertTrue(sql, sql.contains(" union "));
        assertEquals(List.of("LA001", "LA002", "SQ001", "SQ002"), rows(sql));
        // The intersection and difference below take 00010 with this same set, and their rows here
        // split SE001 to SE004 between them.
        String atPositions = getIt("00006", "00010", "00104", "0", "parameter0", "00013");
        String intersection = getIt("00006", "00010", "00700", atPositions);
        assertEquals(List.of("SE001", "SE002"), rows(new TheQuery(conn, "00006", intersection).generateQuery(true)));
        String difference = getIt("00006", "00010", "00800", atPositions);
        sql = new TheQuery(conn, "00006", difference).generateQuery(true);
        assertTrue(sql, sql.contains(" minus "));
        assertEquals(List.of("SE003", "SE004"), rows(sql));
    }

    @Test
    public void typeDNFs() throws Exception {
        assertEquals("00011", new TheQuery(conn, "00006", "00019").getTypeDNF());
        String set = getIt("00006", "00010", "00102", "0", "parameter0", "00012");
        // The "to" concept of a set is the concept whose number is one below the set's.
        String toConcept = Utility.formatConceptID(Integer.parseInt(set) - 1);
        assertEquals("[00002*" + toConcept + "]", new TheQuery(conn, "00006", set).getTypeDNF());
        String union = getIt("00006", "00011", "00600", "00012");
        assertEquals("[[00003*" + union + "]+00004]", new TheQuery(conn, "00006", union).getTypeDNF());
        // a layer that is a square contradicts the type constraint
        assertEquals("00001", new TheQuery(conn, "00006", getIt("00006", "00011", "00700", "00012")).getTypeDNF());
    }
}
