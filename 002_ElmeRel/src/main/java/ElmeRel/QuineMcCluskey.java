/*
 * The Quine-McCluskey method. The minterms of a formula (for cnf: its maxterms, the clauses false
 * under exactly one valuation that falsifies it) over its atoms are merged round by round where two
 * terms differ in one literal only; the terms that merge no further are all the prime implicants
 * (prime implicates), which pnf holds as a DNF (CNF) formula in the shape of
 * LitFormAsFormula.asFormula. picture is the protocol of the method as HTML-safe text: the terms of
 * each round grouped by their number of positive literals, the merged ones marked, then the primes.
 * A term is written as 0/1/- over the atoms, or as a junction of literals if displayType is set.
 */
package ElmeRel;

import java.util.Vector;

class QuineMcCluskey {

    TheoForm pnf;
    String picture;

    private AtomForm[] atoms;
    private boolean cnf;
    private boolean displayType;
    private HTMLDisplay display = new HTMLDisplay();
    private StringBuffer protocol = new StringBuffer();

    QuineMcCluskey(TheoForm phi, boolean cnf, boolean displayType) {
	this.cnf = cnf;
	this.displayType = displayType;
	Valuation v = new Valuation(Eval.atoms(phi));
	atoms = v.atoms;
	protocol.append("Atoms:");
	for (int i = 0; i < atoms.length; i++)
	    protocol.append(" ").append(HTMLDisplay.stringToHTML(atoms[i].identifier()));
	protocol.append("\nGroups: number of positive literals; *: merged in the next round\n\n");
	Vector terms = new Vector();
	do {
	    TheoForm value = (TheoForm) Eval.eval(Eval.val(phi, v));
	    if (cnf ? value.isZeroBit() : value.isUnitBit()) {
		// a minterm holds the literals true under v, a maxterm those false under v
		char[] term = new char[atoms.length];
		for (int i = 0; i < atoms.length; i++)
		    term[i] = v.values[i] != cnf ? '1' : '0';
		terms.addElement(new String(term));
	    }
	    v.increase();
	} while (!v.isZero());

	Vector primes = new Vector();
	String heading = cnf ? "Maxterms" : "Minterms";
	for (int round = 1; !terms.isEmpty(); round++) {
	    boolean[] used = new boolean[terms.size()];
	    Vector merged = new Vector();
	    for (int i = 0; i < terms.size(); i++)
		for (int j = i + 1; j < terms.size(); j++) {
		    String m = merge((String) terms.elementAt(i), (String) terms.elementAt(j));
		    if (m != null) {
			used[i] = used[j] = true;
			if (!merged.contains(m))
			    merged.addElement(m);
		    }
		}
	    show(heading, terms, used);
	    for (int i = 0; i < terms.size(); i++)
		if (!used[i])
		    primes.addElement(terms.elementAt(i));
	    terms = merged;
	    heading = "Round " + round + ", merged terms";
	}

	protocol.append(cnf ? "Prime implicates:\n" : "Prime implicants:\n");
	if (primes.isEmpty())
	    protocol.append("   none\n");
	LitSquare square = new LitSquare();
	for (int i = 0; i < primes.size(); i++) {
	    square.addLast(litLine((String) primes.elementAt(i)));
	    protocol.append("   ").append(text((String) primes.elementAt(i))).append("\n");
	}
	if (cnf)
	    pnf = (TheoForm) LitFormAsFormula.asFormula(new CNF(square));
	else
	    pnf = (TheoForm) LitFormAsFormula.asFormula(new DNF(square));
	picture = protocol.toString();
    }

    /** the term that covers both, if they differ in one literal only, otherwise null */
    private static String merge(String t1, String t2) {
	int diff = -1;
	for (int i = 0; i < t1.length(); i++)
	    if (t1.charAt(i) != t2.charAt(i)) {
		if (diff >= 0 || t1.charAt(i) == '-' || t2.charAt(i) == '-')
		    return null;
		diff = i;
	    }
	if (diff < 0)
	    return null;
	return t1.substring(0, diff) + "-" + t1.substring(diff + 1);
    }

    private LitLine litLine(String term) {
	LitLine line = new LitLine();
	for (int i = 0; i < term.length(); i++)
	    if (term.charAt(i) != '-')
		line.addLast(new Literal(term.charAt(i) == '1', atoms[i].identifier()));
	return line;
    }

    private String text(String term) {
	if (!displayType && term.length() > 0)
	    return term;
	if (cnf)
	    return display.line(LitFormAsFormula.asFormula(new NLD(litLine(term))));
	return display.line(LitFormAsFormula.asFormula(new NLC(litLine(term))));
    }

    private void show(String heading, Vector terms, boolean[] used) {
	protocol.append(heading).append(":\n");
	for (int ones = 0; ones <= atoms.length; ones++) {
	    String group = ones + ":";
	    for (int i = 0; i < terms.size(); i++) {
		String term = (String) terms.elementAt(i);
		if (term.length() - term.replace("1", "").length() == ones) {
		    protocol.append(group).append("\t").append(text(term));
		    protocol.append(used[i] ? " *\n" : "\n");
		    group = "";
		}
	    }
	}
	protocol.append("\n");
    }
}
