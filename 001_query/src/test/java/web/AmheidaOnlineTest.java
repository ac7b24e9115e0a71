/*
 * Exercises the one-page Amheida Online servlet, where one URL both shows the form and runs each
 * query. Each post sends the running query_count and names earlier sets in from and with by their
 * "n: label" option text, where the label after the colon is arbitrary here; results extracts the
 * IDs a page lists so they can be compared in order. The first test builds, groups, combines and
 * picks sets; the second relates contexts, architecture and objects and checks the errors for sets
 * of different kinds and for an empty To choice.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** J5: the one-page Amheida Online, /online/servlet/Startup (web.PageCreator). */
public class AmheidaOnlineTest {

    static final String ONLINE = "/online/servlet/Startup";

    /**
     * Collects the value of every input named results in page order, one per listed ID; a page
     * without such inputs yields an empty list. Only single-quoted attribute values match the
     * pattern.
     */
    static List<String> results(String page) {
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("name='results' value='([^']*)'").matcher(page);
        while (m.find())
            ids.add(m.group(1));
        return ids;
    }

    @Test
    public void getItCombineAndPick() throws Exception {
        String page = Pages.post(ONLINE, "startup", "YES");
        assertTrue(page.contains("<OPTION value=2>within P1 meters"));
        // Right after startup no earlier set is offered in the set list.
        assertFalse(page.contains("<OPTION>1: "));
        // contexts of the objects of the period Early Roman or below, with the Type/interpretive presentation
        page = Pages.post(ONLINE, "query_count", "1", "select", "0", "result", "1", "relation", "0",
                          "PERIODS", "P0002", "from", "0: ALL", "presentation_context", "1", "command", "Get It!");
        assertEquals(List.of("C0001", "C0002"), results(page));
        assertTrue(page, page.contains("C0001  </TD><TD><b>Context type</b>: Room fill; <b>Interpretive category</b>: Domestic"));
        // Greek objects (Hellenistic Greek below it); O0003 is so only by hypothesis
        page = Pages.post(ONLINE, "query_count", "2", "select", "0", "result", "0", "relation", "0",
                          "CULTURES", "CU002", "from", "0: ALL", "command", "Get It!");
        assertEquals(List.of("O0002", "O0005", "O0006"), results(page));
        page = Pages.post(ONLINE, "query_count", "3", "select", "0", "result", "0", "relation", "0", "CULTURES", "CU002",
                          "hypothetical", "get", "from", "0: ALL", "command", "Get It!");
        // The hypothetical match is flagged by an asterisk after its ID.
        assertTrue(page, page.contains("value='O0003'>\n O0003 *"));
        // metal objects, distributed by period
        page = Pages.post(ONLINE, "query_count", "4", "select", "0", "result", "0", "relation", "0",
                          "MATERIALS", "MA003", "group_object", "PERIODS", "from", "0: ALL", "command", "Get It!");
        assertTrue(page, page.contains("Augustan 1<br>") && page.contains("Late Roman 1<br>"));
        // Worked: the Greek set 2 is O0002, O0005 and O0006, and only O0005 is also in the metal
        // set 4.
        page = Pages.post(ONLINE, "query_count", "5", "select", "0", "result", "0", "from", "2: x", "with", "4: y",
                          "command", "Intersection!");
        assertEquals(List.of("O0005"), results(page));
        // Merging set 2 with set 5, which holds just O0005, adds nothing, so set 2's three IDs
        // come back.
        page = Pages.post(ONLINE, "query_count", "6", "select", "0", "result", "0", "from", "2: x", "with", "5: y",
                          "command", "Merge!");
        assertEquals(List.of("O0002", "O0005", "O0006"), results(page));
        page = Pages.post(ONLINE, "query_count", "7", "select", "0", "result", "0", "results", "O0006", "command", "Pick Selected!");
        assertEquals(List.of("O0006"), results(page));
        // The new set's label names the set it was picked from, with the ampersand HTML-escaped.
        assertTrue(page.contains("<OPTION>7: PICK&amp;Query#6"));
        // the contexts of the Early Roman objects, distributed by their type (the To entity's)
        page = Pages.post(ONLINE, "query_count", "8", "select", "0", "result", "1", "relation", "0",
                          "PERIODS", "P0002", "group_context", "CTXT_TYPES", "from", "0: ALL", "command", "Get It!");
        assertTrue(page, page.contains("Room fill 2<br>"));
        // hypothetical with every filter on any
        page = Pages.post(ONLINE, "query_count", "9", "select", "0", "result", "0", "relation", "0", "hypothetical", "get",
                          "from", "0: ALL", "command", "Get It!");
        assertEquals(6, results(page).size());
    }

    @Test
    public void relationsBetweenKindsAndErrors() throws Exception {
        Pages.post(ONLINE, "startup", "YES");
        // the contexts of type Pit, the architecture around them, the objects within 3 meters of them
        Pages.post(ONLINE, "query_count", "1", "select", "1", "result", "1", "relation", "0", "CTXT_TYPES", "CT003",
                   "from", "0: ALL", "command", "Get It!");
        // From the Pit contexts of set 1, relation 1 gives the architecture around them.
        String page = Pages.post(ONLINE, "query_count", "2", "select", "1", "result", "2", "relation", "1",
                                 "from", "1: x", "command", "Get It!");
        assertEquals(List.of("A0002"), results(page));
        // parameter0 fills the distance of relation 2, here 3 meters.
        page = Pages.post(ONLINE, "query_count", "3", "select", "1", "result", "0", "relation", "2", "parameter0", "3",
                          "from", "1: x", "command", "Get It!");
        assertEquals(List.of("O0005"), results(page));
        // Set 1 holds contexts and set 2 architecture, so both Merge! and Intersection! refuse to
        // combine them.
        page = Pages.post(ONLINE, "query_count", "4", "from", "1: x", "with", "2: y", "command", "Merge!");
        assertTrue(page, page.contains("<font color=red><b>Query types are different!</b>"));
        page = Pages.post(ONLINE, "query_count", "4", "from", "1: x", "with", "2: y", "command", "Intersection!");
        assertTrue(page, page.contains("<font color=red><b>Query types are different!</b>"));
        // no To: nothing is selected
        page = Pages.post(ONLINE, "query_count", "4", "select", "0", "result", "", "from", "0: ALL", "command", "Get It!");
        assertTrue(page, page.contains("Query number: 4") && !page.contains("<font color=red>"));
    }
}
