/*
 * Builds and combines prime CNF values through static functions. Each one takes the litSquare of
 * its CNF arguments, hands it to a Junc routine and wraps the result in a new CNF. PCNFCanonizer
 * extends this class so it can call these functions by their plain names.
 */
package ElmeRel;

/* Prime conjunctive normal forms. */

public class PCNF {

  //  Construction.
  //  -------------

  static CNF pcnf (CNF form) {
    return new CNF (Junc.makePrime (form.litSquare));
  }

  static CNF pcnf (DNF form) {
    return new CNF (Junc.dualize (form.litSquare));
  }

  /**
   * False is a CNF holding one empty disjunction and true is one holding no disjunctions, matching
   * the usual reading of an empty clause and an empty conjunction.
   */
  static CNF zeroBit () {
    return new CNF (new NLD ()); }

  static CNF unitBit () {return new CNF (); }

  static CNF atom (Atom a) {
    return new CNF (new NLD (new Literal (true, a)));
  }

  /**
   * Each literal gets a fresh Atom built from the identifier, and the result is a CNF with a
   * single one-literal clause.
   */
  static CNF negLit (String id) {
    return new CNF (new NLD (new Literal (false, new Atom (id))));
  }

  static CNF posLit (String id) {
    return new CNF (new NLD (new Literal (true, new Atom (id))));
  }

  //  Manipulation.
  //  -------------

  static CNF neg (CNF cnf) {
    return new CNF (Junc.negate (cnf.litSquare));
  }

  static CNF conj (CNF conjunct1, CNF conjunct2) {
    return new CNF (Junc.makePrime (conjunct1.litSquare, conjunct2.litSquare));
  }

  static CNF conj (CNFSequence conjuncts) {
    return new CNF (Junc.makePrime (conjuncts.litCube));
  }

  static CNF disj (CNF disjunct1, CNF disjunct2) {
    return new CNF (Junc.dualJunc (disjunct1.litSquare, disjunct2.litSquare));
  }

  static CNF disj (CNFSequence disjuncts) {
    return new CNF (Junc.dualJunc (disjuncts.litCube));
  }

  //  Comparison and Measurement.
  //  ---------------------------

  static boolean subval (CNF form1, CNF form2) {
    return Junc.coCovered (form1.litSquare, form2.litSquare);
  }

  /**
   * Equivalence is checked as subvalence in both directions, which takes two Junc.coCovered calls.
   */
  static boolean equival (CNF form1, CNF form2) {
    return subval (form1, form2) && subval (form2, form1);
  }

  static CNF infReduct (CNF form, AtomSet atomSet) {
    return new CNF (Junc.coReduct (form.litSquare, atomSet));
  }

  static CNF supReduct (CNF form, AtomSet atomSet) {
    return new CNF (Junc.contraReduct (form.litSquare, atomSet));
  }

  static AtomSet atomSet (CNF form) {
    return form.atomSet ();
  }

  static CNF sort (CNF form) {
    return new CNF (Junc.sortLitSquare (form.litSquare));
  }

}

/* end of class `PCNF' */
