/*
 * Exercises the ArchFacet select servlet, which shows the script, the set history and the
 * step-by-step choices of a query. The step parameter picks what is shown: 0 the history, 1 the
 * operations of a set, 5 the parameters of an operation, 2 combining, 100 a reset; sets made
 * through the result page then appear here. The second test depends on each step's state in order,
 * ending with a named set surviving a reset that drops the temporary ones.
 */
package web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static web.ArchFacetResultTest.result;
import static web.ArchFacetResultTest.shown;

import org.junit.Test;

/** J7: the ArchFacet select frame, /servlet/Startup (web.SelectPageCreator driving web.ScriptGenerator). */
public class ArchFacetSelectTest {

    /**
     * Unlike result, the page comes back unaltered, so expected strings must match its spacing
     * exactly.
     */
    public static String select(String user, String... parameters) throws Exception {
        return Pages.archFacet("/servlet/Startup", user, parameters);
    }

    @Test
    public void stepZeroHoldsTheScriptAndTheHistory() throws Exception {
        String page = select("00001", "startup", "YES", "step", "0");
        assertTrue(page, page.contains("function reloadShadow(what, where, step, varName, varVal)"));
        assertTrue(page.contains("function show(n) {") && page.contains("show(tab=0)"));
        assertTrue(page.contains("<B>Situation entities</B>") && page.contains("<B>Hut floors</B>"));
        // The page holds backslash-escaped quotes, hence the doubled backslashes in the Java
        // literal.
        assertTrue(page.contains("reload(\\'Next\\',1,1, \\'select\\', \\'20000\\')"));
        // User 00001 has no temporary set yet, so no clearing button is offered.
        assertTrue(page.contains("value=\"Combine\"") && !page.contains("Clear Temp Queries"));
    }

    @Test
    public void stepsAndStates() throws Exception {
        String set = shown(result("00010", "command", "Get It!", "select", "00010", "with", "00100", "result", "0", "parameter0", "00011"));
        String page = select("00010", "startup", "no", "step", "0");
        assertTrue(page, page.contains("Clear Temp Queries") && page.contains("name=\"rename" + set + "\""));
        // the operations of a set, then the parameters of one
        page = select("00010", "command", "Next", "step", "1", "select", "00010");
        assertTrue(page, page.contains("<OPTION value=00100 SELECTED >The situation entities of Situation entities") && page.contains("value=\"Restart Query\""));
        page = select("00010", "command", "Next", "step", "5", "select", "00010", "with", "00100", "result", "0");
        // Step 5 offers the parameter sets of operation 00100 as links: 00011 appears and 00012
        // does not.
        assertTrue(page, page.contains("reloadShadow(\\'Get It!\\',11,6, \\'parameter0\\', \\'00011\\')"));
        assertFalse(page.contains("reloadShadow(\\'Get It!\\',11,6, \\'parameter0\\', \\'00012\\')"));
        // combine: checkboxes and the set operations
        page = select("00010", "command", "Combine", "step", "2");
        assertTrue(page, page.contains("chkClick(\\'" + set + "\\')") && page.contains("<OPTION value=00600 SELECTED >Union"));
        // restart goes back to step 0
        assertTrue(select("00010", "command", "Reset", "step", "0", "with", "----").contains("show(tab=0)"));
        // a named set stays; clearing drops the other temporary ones
        page = select("00010", "command", "Rename", "step", "0", "save_query", "yes", "select", set, "last_name", "Tom's layer sets");
        assertTrue(page, page.contains("<B>Tom&#39;s layer sets</B>") && !page.contains("Clear Temp Queries"));
        page = select("00010", "command", "Next", "step", "1", "select", set);
        assertTrue(page, page.contains(" Tom&#39;s layer sets ") && !page.contains("Tom's"));
        String other = shown(result("00010", "command", "Get It!", "select", "00010", "with", "00102", "result", "0", "parameter0", "00012"));
        assertTrue(select("00010", "step", "0").contains("name=\"rename" + other + "\""));
        // Reset at step 100 drops the other temporary set but keeps the named one.
        page = select("00010", "command", "Reset", "step", "100");
        assertTrue(page, !page.contains("'" + other + "'") && page.contains("<B>Tom&#39;s layer sets</B>") && page.contains("show(tab=0)"));
    }
}
