/*
 * Compares the prime forms of QuineMcCluskey with those of the PDNF and PCNF canonizers on fixed
 * formulas, checks the shapes given for constant formulas, inspects the HTML-safe protocol, and
 * checks that ElmeRel_2 answers malformed input with no result.
 */
package ElmeRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class QuineMcCluskeyTest {

    /** a normal form as the set of its terms, each the set of its literals */
    static Set<Set<String>> terms(Formula normalForm) {
	FormulaDisplay display = new FormulaDisplay();
	Set<Set<String>> terms = new HashSet<>();
	// Both levels are cast to BoolJunc, so the argument must be a junction of junctions, the shape
	// LitFormAsFormula.asFormula gives; the sets make the comparison blind to the order of terms
	// and literals.
	for (FormulaIterator outer = ((BoolJunc) normalForm).junctands().iterator(); outer.hasNext();) {
	    Set<String> literals = new HashSet<>();
	    for (FormulaIterator inner = ((BoolJunc) outer.next()).junctands().iterator(); inner.hasNext();)
		literals.add(display.line(inner.next()));
	    terms.add(literals);
	}
	return terms;
    }

    @Test
    public void primesEqualTheCanonizers() throws Exception {
	String[] formulas = {"[[a*b]+[a*-b]]", "[[a->b]*[b->c]]", "[[a*b]+[-a*c]+[b*c]]",
			     "[a<->[b<->c]]", "[[a*-b*c]+[a*b*-c]+[-a*b*c]+[a*b*c]+[-a*-b*-c]]",
			     "[a*-a]", "[a+-a]", "!", "?", "a"};
	for (String f : formulas) {
	    TheoForm phi = (TheoForm) Parser.parse(f);
	    QuineMcCluskey pdnf = new QuineMcCluskey(phi, false, false);
	    assertTrue(pdnf.pnf.isDisjunction());
	    // displayType only changes the picture, so the DNF run uses false and the CNF run true to
	    // cover both.
	    assertEquals(f, terms(LitFormAsFormula.asFormula(PDNFCanonizer.convertForm(phi))), terms(pdnf.pnf));
	    QuineMcCluskey pcnf = new QuineMcCluskey(phi, true, true);
	    assertTrue(pcnf.pnf.isConjunction());
	    assertEquals(f, terms(LitFormAsFormula.asFormula(PCNFCanonizer.convertForm(phi))), terms(pcnf.pnf));
	}
    }

    @Test
    public void constantsGiveTheEmptyForms() throws Exception {
	TheoForm contradiction = (TheoForm) Parser.parse("[a*-a]");
	assertEquals(0, ((Disjunction) new QuineMcCluskey(contradiction, false, false).pnf).arity());
	// For [a*-a] both valuations falsify, giving maxterms 1 and 0, which merge into -; that prime
	// has no literals, so the CNF is one empty clause.
	Conjunction emptyClause = (Conjunction) new QuineMcCluskey(contradiction, true, false).pnf;
	assertEquals(1, emptyClause.arity());
	assertEquals(0, ((Disjunction) emptyClause.junctands().getFirst()).arity());
	TheoForm tautology = (TheoForm) Parser.parse("[a+-a]");
	// A tautology has no maxterms, so no round runs and the conjunction has no clauses.
	assertEquals(0, ((Conjunction) new QuineMcCluskey(tautology, true, false).pnf).arity());
    }

    @Test
    public void pictureShowsTheRoundsSafeForHTML() throws Exception {
	TheoForm phi = (TheoForm) Parser.parse("[[a->b]*[b->c]]");
	String bits = new QuineMcCluskey(phi, false, false).picture;
	// 000 is the only minterm with no positive literal and merges with 001 into 00-.
	assertTrue(bits, bits.contains("Minterms:\n0:\t000 *\n"));
	assertTrue(bits, bits.contains("Round 1, merged terms:\n"));
	assertTrue(bits, bits.contains("Prime implicants:\n   00-\n   0-1\n   -11\n"));
	String literals = new QuineMcCluskey(phi, true, true).picture;
	assertTrue(literals, literals.contains("Prime implicates:\n"));
	// Either literal order is accepted for the implicate of a and b.
	assertTrue(literals, literals.contains("[b ; 'a]") || literals.contains("['a ; b]"));
	assertTrue(new HTMLDisplay().line(phi).contains("-&gt;"));
	assertEquals("a &lt;=&gt; b &amp;", HTMLDisplay.stringToHTML("a <=> b &"));
    }

    @Test
    public void malformedFormulaGivesNoResult() {
	ElmeRel_2 elmeRel = new ElmeRel_2();
	// A parse failure gives the string NULL for text results and null for formula results.
	assertEquals("NULL", elmeRel.DNF("[a + b"));
	assertEquals("NULL", elmeRel.CNF("[a +"));
	assertNull(elmeRel.DNFFormula("[a * * b]"));
    }
}
