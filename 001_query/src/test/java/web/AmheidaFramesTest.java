/*
 * Drives the two-frame Amheida pages through Pages.post: the select frame is fetched, queries are
 * posted to the result frame, and the select frame is fetched again to see the sets it now offers.
 * Each result post sends query_count, the number of sets made so far, and the sets are numbered
 * from 0 in that order, so later posts address earlier results as from and with values. The second
 * test checks the messages for a relation the page refuses and for combining sets of different
 * kinds.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** J6: Amheida Online in two frames, /amheida/servlet/Startup and /amheida/servlet/Result. */
public class AmheidaFramesTest {

    /**
     * Paths below /ArchFacet as mapped in web.xml; Pages adds the prefix itself.
     */
    static final String SELECT = "/amheida/servlet/Startup", RESULT = "/amheida/servlet/Result";

    @Test
    public void selectFrameDrivesTheResultFrame() throws Exception {
        String select = Pages.post(SELECT, "startup", "YES");
        // The select frame's form posts to the Result servlet and targets the frame named result,
        // which is how the two frames are tied together.
        assertTrue(select.contains("action='../servlet/Result' target='result'"));
        assertTrue(select.contains("reload('Union!')") && select.contains("reload('Difference!')"));
        String result = Pages.post(RESULT, "query_count", "0", "select", "0", "result", "0", "relation", "0",
                                   "CULTURES", "CU001", "description", "egyptian objects", "from", "ALL",
                                   "presentation_object", "1", "command", "Get It!");
        assertEquals(List.of("O0001", "O0004"), AmheidaOnlineTest.results(result));
        assertTrue(result, result.contains("<b>Culture</b>: Egyptian; <b>Generic name</b>: Coin"));
        // The page hands back the next count in a hidden field, which the following post passes on
        // as 1.
        assertTrue(result.contains("name='query_count' value ='1'"));
        assertTrue(result, result.contains("distance &lt; 3"));
        Pages.post(RESULT, "query_count", "1", "select", "0", "result", "0", "relation", "0", "MATERIALS", "MA001",
                   "description", "ceramics", "from", "ALL", "command", "Get It!");
        // With query_count 2 the select frame lists sets 0 and 1 by the descriptions given when
        // they were made.
        select = Pages.post(SELECT, "startup", "NO", "query_count", "2");
        assertTrue(select, select.contains("<OPTION VALUE = '0'>egyptian objects") && select.contains("<OPTION VALUE = '1'>ceramics"));
        result = Pages.post(RESULT, "query_count", "2", "from", "0", "with", "1", "command", "Union!");
        assertEquals(List.of("O0001", "O0002", "O0003", "O0004"), AmheidaOnlineTest.results(result));
        // Worked: the union is O0001 to O0004 and set 0 holds O0001 and O0004, so set 1 without
        // set 0 leaves O0002 and O0003.
        result = Pages.post(RESULT, "query_count", "3", "from", "1", "with", "0", "command", "Difference!");
        assertEquals(List.of("O0002", "O0003"), AmheidaOnlineTest.results(result));
        // Only the results ticked in the request survive Pick Selected!.
        result = Pages.post(RESULT, "query_count", "4", "results", "O0003", "command", "Pick Selected!");
        assertEquals(List.of("O0003"), AmheidaOnlineTest.results(result));
        // the contexts of the objects of set 1, distributed by type
        result = Pages.post(RESULT, "query_count", "5", "select", "0", "result", "1", "relation", "0", "from", "1",
                            "description", "their contexts", "group_context", "CTXT_TYPES", "command", "Get It!");
        assertTrue(result, result.contains("<tr><td><b>Room fill </b></td ><td ALIGN=RIGHT><b>2<b></td></tr>"));
    }

    @Test
    public void impossibleAndMixedQueries() throws Exception {
        Pages.post(SELECT, "startup", "YES");
        // result 2 with select 0 is a pairing the page refuses with a message instead of listing
        // anything.
        String result = Pages.post(RESULT, "query_count", "0", "select", "0", "result", "2", "relation", "0",
                                   "description", "x", "from", "ALL", "command", "Get It!");
        assertTrue(result, result.contains("Objects-Architectures QUERY NOT POSSIBLE!!!"));
        Pages.post(RESULT, "query_count", "1", "select", "1", "result", "1", "relation", "0", "description", "contexts",
                   "from", "ALL", "command", "Get It!");
        Pages.post(RESULT, "query_count", "2", "select", "0", "result", "0", "relation", "0", "description", "objects",
                   "from", "ALL", "command", "Get It!");
        // Set 1 was made with select 1 and set 2 with select 0, so intersecting them is refused.
        result = Pages.post(RESULT, "query_count", "3", "from", "1", "with", "2", "command", "Intersection!");
        assertTrue(result, result.contains("<font color=red><b>Query types are different!</b>"));
        // without a relation the plain one; hypothetical with every filter on any
        result = Pages.post(RESULT, "query_count", "4", "select", "0", "result", "0", "CULTURES", "CU001",
                            "description", "x", "from", "ALL", "command", "Get It!");
        assertEquals(List.of("O0001", "O0004"), AmheidaOnlineTest.results(result));
        // With no filter field posted at all, the hypothetical query is expected to return six
        // objects.
        result = Pages.post(RESULT, "query_count", "5", "select", "0", "result", "0", "relation", "0", "hypothetical", "get",
                            "description", "x", "from", "ALL", "command", "Get It!");
        assertEquals(6, AmheidaOnlineTest.results(result).size());
    }
}
