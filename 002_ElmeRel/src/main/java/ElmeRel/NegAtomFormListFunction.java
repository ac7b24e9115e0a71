/*
 * Holds one formula argument and answers true to isNegAtomFormListFunction; PCNFCanonizer maps
 * this kind to an empty atom set without converting the argument.
 */
package ElmeRel;

/* Functions describing negative Atom-Subsets (f.i. Atom-Complements). */

class NegAtomFormListFunction extends AtomFormListForm {

  TheoForm argument;
  // has to be Formula-valued in order to force the denoted Atom-(Form)Set.

  NegAtomFormListFunction (TheoForm formula) { argument = formula; };


  //  Selector.
  //  ---------
  TheoForm argument () {
    return argument;
  }

  // Recognition and type conversion methods.

  boolean isNegAtomFormListFunction () { return true; }
}

/* end of class `NegAtomFormListFunction' */
