/*
 * Checks the SQL pieces that Plain and Distance build from DataStructures, and the HTML that the
 * object and context presentations make from the source database's external tables.
 */
package relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import presentations.AbstractPresentation;

public class RelationsTest {

    @Test
    public void plainRelatesKindsThatALinkTableJoins() {
        Plain plain = new Plain();
        // Every kind relates to itself and needs no table beyond TFROM and TTO.
        for (int kind = 0; kind < 3; kind++) {
            assertTrue(plain.possible(kind, kind));
            assertEquals("", plain.produceFrom(kind, kind));
        }
        assertTrue(plain.possible(0, 1) && plain.possible(1, 0) && plain.possible(1, 2) && plain.possible(2, 1));
        // fromTo holds no link between objects and architectures, so Plain cannot relate them in
        // either direction.
        assertFalse(plain.possible(0, 2));
        assertFalse(plain.possible(2, 0));
        // Plain reads no parameter, so an array of nulls is enough.
        assertEquals("TFROM.ObjectID = TTO.ObjectID", plain.produceWhere(0, 0, new String[3]));
        assertEquals(", ARCH_CTXT ", plain.produceFrom(2, 1));
        assertEquals("TFROM.ArchitectureID = ARCH_CTXT.ArchitectureID and ARCH_CTXT.ContextID = TTO.ContextID",
                     plain.produceWhere(2, 1, new String[3]));
    }

    /**
     * The test passes only if the last produceWhere throws. The empty string fails
     * Double.parseDouble, while the assertions before it must already hold.
     */
    @Test(expected = NumberFormatException.class)
    public void distanceNeedsMeters() {
        Distance distance = new Distance();
        assertTrue(distance.possible(0, 2));
        assertEquals("", distance.produceFrom(0, 2));
        // produceCondition falls back to produceWhere. " 5" is trimmed, and 5 squared gives 25.0.
        assertTrue(distance.produceCondition(0, 1, new String[] {" 5", null, null}).endsWith("<= 25.0"));
        distance.produceWhere(0, 1, new String[] {"", null, null});
    }

    @Test
    public void presentationsShowTheExternalTables() throws Exception {
        AbstractPresentation objects = new presentations.objects.Short();
        // Rows 2 and 3 are joined by "; ", and a hypothetical value carries " (H)".
        assertEquals("<b>Culture</b>: Hellenistic Greek (H); <b>Generic name</b>: Vessel", objects.producePresentation("O0003"));
        String fancy = new presentations.objects.Fancy().producePresentation("O0006");
        assertTrue(fancy, fancy.startsWith("<b>Context</b>: C0001, C0002 (H)<br><b>Period</b>: Early Roman<br>"));
        // The last row, Marking, has no values, so only its label and ": " remain.
        assertTrue(fancy, fancy.endsWith("<b>Marking</b>: "));
        assertEquals("<b>Context type</b>: Pit; <b>Interpretive category</b>: Refuse (H)",
                     new presentations.contexts.Short().producePresentation("C0003"));
        assertEquals("<b>Context type</b>: Floor, Room fill (H)<br><b>Interpretive category</b>: Domestic<br>"
                     + "<b>Alternative category</b>: Occupation (H)", new presentations.contexts.Detail().producePresentation("C0002"));
    }
}
