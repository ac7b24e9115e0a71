/*
 * Checks the DNF and CNF entry points on fixed formulas: the console output of DNFCNF.main, the
 * string, vector and formula results of ElmeRel_2, and how SortedSequence keeps its ends while
 * cells are removed and added.
 */
package ElmeRel;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class DNFCNFTest {

    @Test
    public void printsCanonDNFAndVectors() {
	// System.out is swapped for a buffer and restored in finally, so a failing main still leaves
	// later tests printing to the console.
	PrintStream out = System.out;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buffer, true));
	try {
	    DNFCNF.main(new String[] {"[[a->b]*[b->c]]"});
	} finally {
	    System.setOut(out);
	}
	// Each NoNeg line is the Full line of that index without its negative literals, so [-a, -b]
	// becomes [].
	assertEquals("Canon: [[-a + c] * [-b + c] * [-a + b]]\n"
		     + "DNF: [[-a * -b] + [-a * c] + [b * c]]\n"
		     + "Full 0: [-a, -b]\nFull 1: [-a, c]\nFull 2: [b, c]\n"
		     + "NoNeg 0: []\nNoNeg 1: [c]\nNoNeg 2: [b, c]\n", buffer.toString());
    }

    @Test
    public void libraryCallsGiveThePrimes() {
	ElmeRel_2 elmeRel = new ElmeRel_2();
	String formula = "[[a*b]+[-a*c]+[b*c]]";
	assertEquals("[[b + c] * [-a + b] * [a + c]]", elmeRel.DNFCanon(formula));
	assertEquals("[[a * b] + [-a * c] + [b * c]]", elmeRel.DNF(formula));
	assertEquals("[[b + c] * [a + c] * [-a + b]]", elmeRel.CNF(formula));
	assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("-a", "c"), Arrays.asList("b", "c")),
		     elmeRel.DNFVector(formula));
	assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"), Arrays.asList("b", "c")),
		     elmeRel.DNFVectorNoNegative(formula));
	assertEquals(3, ((Disjunction) elmeRel.DNFFormula(formula)).arity());
	assertEquals("[+ [* a]]", elmeRel.DNF("a"));
	// This formula gives the empty disjunction [+], while a single atom still gets one term of its
	// own.
	assertEquals("[+]", elmeRel.DNF("[? <=> !]"));
    }

    @Test
    public void sequencesKeepTheirEndsWhenCellsGo() {
	Comparator byText = (x, y) -> ((String) x).compareTo((String) y);
	SortedSequence set = new SortedSequence(new Object[] {"", "a", "b"}, byText);
	// Removing b leaves [a], and the later retainAll against a set sharing no shown element
	// empties it.
	set.removeAll(new SortedSequence(new Object[] {"", "b"}, byText));
	set.addLast("c");
	assertEquals("[a,c]", set.toString());
	set.retainAll(new SortedSequence(new Object[] {"", "0"}, byText));
	assertEquals("[]", set.toString());
	set.addLast("d");
	set.removeFirst();
	set.sequenceIterator().add("e");
	set.addLast("f");
	assertEquals("[e,f]", set.toString());
    }
}
