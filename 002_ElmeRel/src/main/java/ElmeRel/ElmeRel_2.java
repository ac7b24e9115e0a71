/*
 * Offers entry points that take a formula string, parse it with Parser.parse, and return its prime
 * CNF, a minimized DNF or CNF, or that DNF split into nested Vectors of literal strings. The
 * string methods render their result with FormulaDisplay in arithmetic notation. Minimization goes
 * through a QuineMcCluskey object, whose pnf field holds the result. Every failure is caught and
 * its stack trace printed; the string methods then return "NULL", DNFFormula returns null, and
 * the Vector methods throw an IllegalArgumentException.
 */
package ElmeRel;

import java.util.Vector;

/** The interface object of the DNF Method*/

public class ElmeRel_2 {
    
    /** Converts the input Formula-String into a String representing the corresponding Canonical Form*/
    public String DNFCanon (String s) {
        TheoForm theoForm = null;
        String a_print = "NULL";
        try {
            //parse or read argument string
            theoForm = (TheoForm)Parser.parse(s);
            // the prime CNF is turned back into a formula tree before it is displayed
            CNF cnf = PCNFCanonizer.convertForm(theoForm);
            FormulaDisplay displ = new FormulaDisplay ();
            displ.setArithmAsDefault();
            a_print = displ.line (LitFormAsFormula.asFormula(cnf));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return a_print;
    }
    
    /** Converts the input Formula-String into a String representing the corresponding DNF*/
    public String DNF (String s) {
        TheoForm theoForm = null;
        String a_print = "NULL";
        // Built with false as the first flag, where CNF below passes true; that flag is the only
        // difference between the two methods.
        QuineMcCluskey qm2cl;
        try {
            //parse or read argument string
            theoForm = (TheoForm)Parser.parse(s);
            
            // Minimize
            qm2cl = new QuineMcCluskey(theoForm, false, true);
            
            // Display
            FormulaDisplay displ = new FormulaDisplay ();
            displ.setArithmAsDefault();
            a_print = displ.line (qm2cl.pnf);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return a_print;
    }
    
    /** Converts the input Formula-String into a Vector representing the corresponding DNF:
        one Vector of literal strings per conjunction, negative literals prefixed by "-". */
    public Vector DNFVector (String s) {
        // Expects the minimized formula to be a Disjunction of Conjunctions, or of Negations of
        // Conjunctions, over atoms and negated atoms; any other shape throws a ClassCastException.
        // A parse failure makes DNFFormula return null, and this method then throws an
        // IllegalArgumentException.
        Sequence disjunctands = ((Disjunction) dnfFormula(s)).disjunctands.elements;
        int size = disjunctands.size();
        Vector retVector = new Vector();
        for (int i = 0; i < size; i++) {
            // The sequence is consumed from the front: getFirst reads the head and rest()
            // advances, with the count fixed from size() before the loop.
            BoolJunc junc = (BoolJunc) disjunctands.getFirst();
            // A negated disjunctand is replaced by its inner conjunction; as -[a * -b] is [-a + b],
            // each of its literals, negated, then makes a conjunction of its own.
            boolean negated = junc.isNegation();
            if (negated)
                junc = (BoolJunc) ((Negation) junc).negand();
            Sequence conjunctands = ((Conjunction) junc).conjunctands.elements;
            int conjSize = conjunctands.size();
            Vector innerVec = new Vector();
            for (int j = 0; j < conjSize; j++) {
                TheoForm curForm = (TheoForm) conjunctands.getFirst();
                boolean negative = false;
                if (curForm.isNegation()) {
                    negative = true;
                    curForm = ((Negation) curForm).negand();
                }
                AtomForm atomForm = (AtomForm) curForm;
                // Negative literals get a leading "-", so (a ∧ ¬b) ∨ (c ∧ d) yields [[a, -b], [c,
                // d]].
                if (negated) {
                    Vector literalVec = new Vector();
                    literalVec.addElement((negative ? "" : "-") + atomForm.identifier);
                    retVector.addElement(literalVec);
                } else
                    innerVec.addElement((negative ? "-" : "") + atomForm.identifier);
                conjunctands = conjunctands.rest();
            }
            if (!negated)
                retVector.addElement(innerVec);
            disjunctands = disjunctands.rest();
        }
        return retVector;
    }
    
    /** Like DNFVector, but skips negated disjunctands and keeps only the positive literals. */
    public Vector DNFVectorNoNegative (String s) {
        Sequence disjunctands = ((Disjunction) dnfFormula(s)).disjunctands.elements;
        int size = disjunctands.size();
        Vector retVector = new Vector();
        for (int i = 0; i < size; i++) {
            BoolJunc junc = (BoolJunc) disjunctands.getFirst();
            // Negated disjunctands are skipped entirely, and in the others only positive literals
            // are kept; (a ∧ ¬b) ∨ (¬c ∧ ¬d) yields [[a], []], since an all-negative conjunction
            // still adds an empty inner Vector.
            if (!junc.isNegation()) {
                Sequence conjunctands = ((Conjunction) junc).conjunctands.elements;
                int conjSize = conjunctands.size();
                Vector innerVec = new Vector();
                for (int j = 0; j < conjSize; j++) {
                    TheoForm curForm = (TheoForm) conjunctands.getFirst();
                    boolean negative = false;
                    if (curForm.isNegation()) {
                        negative = true;
                        curForm = ((Negation) curForm).negand();
                    }
                    AtomForm atomForm = (AtomForm) curForm;
                    if (!negative)
                        innerVec.addElement(atomForm.identifier);
                    conjunctands = conjunctands.rest();
                }
                retVector.addElement(innerVec);
            }
            disjunctands = disjunctands.rest();
        }
        return retVector;
    }


    /** DNFFormula for the vector methods, which have no result for a malformed formula */
    private static TheoForm dnfFormula (String s) {
        TheoForm dnf = new ElmeRel_2().DNFFormula(s);
        if (dnf == null)
            throw new IllegalArgumentException("no formula: " + s);
        return dnf;
    }

    public TheoForm DNFFormula (String s) {
        TheoForm theoForm = null;
        QuineMcCluskey qm2cl;
        try {
            //parse or read argument string
            theoForm = (TheoForm)Parser.parse(s);
            
            // Minimize
            qm2cl = new QuineMcCluskey(theoForm, false, true);
            // Returns the minimized tree itself rather than a display string, and DNFVector and
            // DNFVectorNoNegative take that tree apart.
            return qm2cl.pnf;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    
    /** Converts the input Formula-String into a String representing the corresponding CNF*/
    public String CNF (String s) {
        TheoForm theoForm = null;
        String a_print = "NULL";
        QuineMcCluskey qm2cl;
        try {
            //parse or read argument string
            theoForm = (TheoForm)Parser.parse(s);
            
            // Minimize
            qm2cl = new QuineMcCluskey(theoForm, true, true);
            
            // Display
            FormulaDisplay displ = new FormulaDisplay ();
            displ.setArithmAsDefault();
            a_print = displ.line (qm2cl.pnf);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return a_print;
    }

}
