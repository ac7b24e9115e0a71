/*
 * Provides the prime-DNF algebra as static operations on DNF values. Each operation takes the
 * LitSquare of its DNF arguments, or the LitCube of a DNFSequence, passes it to a Junc routine and
 * wraps the returned square in a new DNF, so Junc does the actual work. The constants and literal
 * builders make one-term or termless DNFs, which the canonizer then combines recursively.
 */
package ElmeRel;

/** prime disjunctive normal form
 */
public class PDNF {
    
    /** prime disjunctive normal form(in abbreviation PDNF) of a DNF 
     * <br>var: dnf - argument
     */
    static DNF pdnf(DNF dnf){
        // argument
        LitSquare par = dnf.litSquare;
        return new DNF(Junc.makePrime(par));
    }

    /** PDNF of a CNF
     * <br>var: cnf - argument
     */
    static DNF pdnf(CNF cnf){
        // argument
        LitSquare par = cnf.litSquare;
        // A CNF square lists clauses, so it goes through dualize rather than makePrime to come out
        // as a DNF.
        return new DNF(Junc.dualize(par));
    }

    /** bit zero in PDNF 
     */
    static DNF zeroBit(){
        DNF res = new DNF();
        // No term is added, so this is the termless DNF used for false, as opposed to unitBit.
        return res;
    }
    /** bit one in PDNF
     */
    static DNF unitBit(){
        NLC nlc = new NLC();
        // A single NLC constructed without a literal becomes the only term, which stands for the
        // constant one.
        DNF res = new DNF(nlc);
        return res;
    }
    /** atom in PDNF
     * <br>var: atom - argument
     */
    static DNF atom(Atom atom){
        Literal lit = new Literal(true, atom);
        NLC nlc = new NLC(lit);
        DNF dnf = new DNF(nlc);
        return dnf;
    }
    /** negative literal in PDNF
     * <br>var: atomString - string argument
     */
    static DNF negLit(String atomString){
        Atom atom = new Atom(atomString);
        // Polarity false marks the literal as negated; posLit differs only in passing true.
        Literal lit = new Literal(false, atom);
        NLC nlc = new NLC(lit);
        DNF dnf = new DNF(nlc);
        return dnf;
    }
    /** positive literal in PDNF
     * <br>var: atomString - string argument    
     */
    static DNF posLit(String atomString){
        Atom atom = new Atom(atomString);
        Literal lit = new Literal(true, atom);
        NLC nlc = new NLC(lit);
        DNF dnf = new DNF(nlc);
        return dnf;
    }
    /** negation in PDNF    
     * <br>var: dnf - argument
     */
    static DNF neg(DNF dnf){
        LitSquare par = dnf.litSquare;
        return new DNF(Junc.negate(par));
    }
    /** conjunction in PDNF 
     * <br>var: dnf, rand - two arguments
     */
    static DNF conj(DNF dnf, DNF rand){
        LitSquare dnf1 = dnf.litSquare;
        LitSquare dnf2 = rand.litSquare;
        // Conjoining two DNFs is not a concatenation of their terms, so it goes through dualJunc,
        // while disj uses makePrime.
        return new DNF(Junc.dualJunc(dnf1, dnf2));
    }
    /** conjunction in PDNF 
     * <br>matter of input: sequence of summands
     */
    static DNF conj(DNFSequence seq){
        LitCube par = seq.litCube;
        // Each DNF of the sequence sits in the cube as one square, and dualJunc conjoins them all
        // in a single call.
        return new DNF(Junc.dualJunc(par));
    }
    /** disjunction in PDNF 
     * <br>var: dnf, rand - two arguments
     */
    static DNF disj(DNF dnf, DNF rand){
        LitSquare dnf1 = dnf.litSquare;
        LitSquare dnf2 = rand.litSquare;
        return new DNF(Junc.makePrime(dnf1, dnf2));
    }
    /** disjunction in PDNF 
     * <br>matter of input: sequence of summands
     */
    static DNF disj(DNFSequence seq){
        LitCube par = seq.litCube;
        return new DNF(Junc.makePrime(par));
    }
    /** subvalence in PDNF    
     * <br>var: dnf, rand - two arguments 
     */
    static boolean subval(DNF dnf, DNF rand){
        LitSquare j1 = dnf.litSquare;
        LitSquare j2 = rand.litSquare;
        // The arguments keep their order in the call to covered; swapping them asks the reverse
        // question, which equival uses.
        boolean res = Junc.covered(j1, j2);
        return res;
    }
    /** equivalence in PDNF 
     * <br>var: dnf, rand - two arguments
     */
    static boolean equival(DNF dnf, DNF rand){
        return subval(dnf, rand) && subval(rand, dnf);
    }
    /** infimum reduction in PDNF    
     * <br>var: dnf - first argument
     * <br>var: atomSet - second argument
     */
    static DNF infReduct(DNF dnf, AtomSet atomSet){
        LitSquare par = dnf.litSquare;
        return new DNF(Junc.contraReduct(par, atomSet));
    }
    /** supremum reduction in PDNF    
     * <br>var: dnf - first argument 
     * <br>var: atomSet - second argument
     */
    static DNF supReduct(DNF dnf, AtomSet atomSet){
        LitSquare par = dnf.litSquare;
        return new DNF(Junc.coReduct(par, atomSet));
    }
    /** atom list in PDNF
     * <br>var: dnf - argument
     */
    static AtomSet atomSet(DNF dnf){
        // The only operation here that asks the DNF itself instead of going through Junc.
        return dnf.atomSet();
    }
    /** sorting DNF    
     * <br>var: dnf - argument
     */
    static DNF sort(DNF dnf){
        LitSquare par = dnf.litSquare;
        return new DNF(Junc.sortLitSquare(par));
    }

}
