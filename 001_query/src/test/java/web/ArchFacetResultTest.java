/*
 * Exercises the ArchFacet result servlet for the thulamela dataset: running operations on sets,
 * combining two sets, listing and displaying them, the per-entity detail page, the explain view
 * and the replies to a missing or unknown command. result is the shared helper for posting as a
 * user and is also used by the other ArchFacet and utility tests, while shown pulls out the ID of
 * the set a page displays so the next request can build on it.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** J8-J11: the ArchFacet result frame, /servlet/Result (web.ResultPageAdapter), on the dataset thulamela. */
public class ArchFacetResultTest {

    static final String RESULT = "/servlet/Result";

    /** the result page for a user of thulamela, runs of blanks as one */
    public static String result(String user, String... parameters) throws Exception {
        // Collapsing runs of spaces lets assertions match markup whatever its padding; newlines
        // are kept, which is why some expected strings elsewhere hold \n.
        return Pages.archFacet(RESULT, user, parameters).replaceAll(" +", " ");
    }

    /** the query that a result page shows */
    public static String shown(String page) {
        // Takes the first display field on the page; when none is found assertTrue fails the test
        // with the whole page as message, so callers only ever get a string of digits.
        Matcher m = Pattern.compile("value='(\\d+)' name='display'").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void operationsGiveNewSetsWithTheirCounts() throws Exception {
        String page = result("00002", "command", "Get It!", "select", "00010", "with", "00100", "result", "0",
                             "parameter0", "00011");
        assertTrue(page, page.contains("The situation entities of Situation entities in the layers Layers"));
        assertTrue(page, page.contains("Result count: 4"));
        // Feeds the set just made back in as the input of the next operation.
        page = result("00002", "command", "Get It!", "select", shown(page), "with", "00104", "result", "0",
                      "parameter0", "00013");
        assertTrue(page, page.contains("Result count: 2"));
        page = result("00002", "command", "Get It!", "select", "00010", "with", "00200", "result", "0", "SEKNDfrom", "00001");
        assertTrue(page, page.contains("The entities of Situation entities with the attributes kind=hut floor"));
        assertTrue(page, page.contains("Result count: 2"));
    }

    @Test
    public void setsCombine() throws Exception {
        String hutFloors = shown(result("00003", "command", "Get It!", "select", "00010", "with", "00200", "result", "0",
                                        "SEKNDfrom", "00001"));
        String atPositions = shown(result("00003", "command", "Get It!", "select", "00010", "with", "00104", "result", "0",
                                          "parameter0", "00013"));
        // Each row is an operation ID, the expected count and a phrase of its description. Worked:
        // hut floors holds 2 entities; a union of 3 with an intersection of 1 means atPositions
        // also holds 2 and they share one, so hut floors not in atPositions leaves 2 - 1 = 1.
        String[][] operations = {{"00600", "3", "The union of"}, {"00700", "1", "The intersection of"}, {"00800", "1", "not in"}};
        for (String[] operation : operations) {
            String page = result("00003", "command", "Get It!", "select", hutFloors, "with", operation[0], "result", atPositions);
            assertTrue(page, page.contains("Result count: " + operation[1]));
            assertTrue(page, page.contains(operation[2]));
        }
    }

    @Test
    public void listDisplayAndMoreInfo() throws Exception {
        // presentation 00001 shows all details, including attribute rows such as culture; 00002
        // lists the entity IDs alone.
        String page = result("00004", "command", "List!", "select", "00014", "presentation", "00001");
        assertTrue(page, page.contains("<OPTION VALUE = \"00001\" selected > all details<OPTION VALUE = \"00002\" > entity IDs"));
        assertTrue(page, page.contains("<b>culture</b></td><td>Zimbabwe culture</td></tr>"));
        // Ampersands in the MoreInfo link are HTML-escaped.
        assertTrue(page, page.contains("servlet/Result?command=MoreInfo&amp;entityId=OB003&amp;userID=00004&amp;dataset=thulamela"));
        page = result("00004", "command", "List!", "select", "00014", "presentation", "00002");
        assertTrue(page, page.contains("OB002 </TD></TR>") && !page.contains("culture"));
        String set = shown(result("00004", "command", "Get It!", "select", "00014", "with", "00113", "result", "0",
                                  "parameter0", "00016"));
        page = result("00004", "command", "Display!", "select", "00014", "display", set, "presentation", "00001");
        assertTrue(page, page.contains("<b>artifact made by manufacture</b></td><td>MF002</td></tr>"));
        // MoreInfo needs no select; entityId alone picks the entity, and the detail page offers no
        // further more-information link.
        page = result("00004", "command", "MoreInfo", "entityId", "SE001");
        assertTrue(page, page.contains("<h3>Additional information about Entity ID SE001</h3>"));
        assertTrue(page, page.contains("<b>depth (cm)</b></td><td>40</td>") && !page.contains("more information"));
    }

    @Test
    public void explainLinksTheSetsItRefersTo() throws Exception {
        String set = shown(result("00005", "command", "Get It!", "select", "00010", "with", "00102", "result", "0",
                                  "parameter0", "00012"));
        // Explain turns each set the query refers to into a button that reloads the explanation
        // for that set.
        String page = result("00005", "command", "Explain!", "explain_query", set);
        assertTrue(page, page.contains("The situation entities of <input type=\"button\" onClick=\"reloadExplain('00010')\" value=\"Situation entities\""));
        assertTrue(page, page.contains("in the squares <input type=\"button\" onClick=\"reloadExplain('00012')\" value=\"Squares\""));
        // explain_query_up records the set to return to, which brings a back image onto the page.
        page = result("00005", "command", "Explain!", "explain_query", "00012", "explain_query_up", set);
        assertTrue(page, page.contains("<B>All squares</B>") && page.contains("explain_back.gif"));
    }

    @Test
    public void requestsWithoutAKnownCommand() throws Exception {
        // Both failures answer with a red message in the page rather than an exception.
        assertTrue(result("00005").contains("<font color=red><b>No command given!</b></font>"));
        assertTrue(result("00005", "command", "Foo").contains("<font color=red><b>Unknown Command!Foo</b></font>"));
    }
}
