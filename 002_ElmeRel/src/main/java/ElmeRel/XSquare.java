/*
 * Pairs a LitSquare with a set of extra atoms. Its atoms are the union of both parts, and its text
 * shows the literals, then the expander and extra atoms, inside borders.
 */
package ElmeRel;

class XSquare {
  AtomSet xAtomSet;
  LitSquare litSquare;

  XSquare(LitSquare litSquare_,AtomSet xAtomSet_) {
    litSquare = litSquare_;
    // The given set itself is stored, not a copy, so later changes to it show through here.
    xAtomSet = xAtomSet_;
  }

  XSquare(LitSquare litSquare_) {
    litSquare = litSquare_;
    // With an empty extra set, atomSet() gives just the literals' atoms.
    xAtomSet = new AtomSet();
  }

  AtomSet atomSet() {
    return AtomSet.union(xAtomSet,litSquare.atomSet());
  }

  String toString(String conjunctor,String disjunctor) {
    return Symbol.LEFT_BORDER
        + litSquare.toString(conjunctor,disjunctor)
        + Symbol.EXPANDER + xAtomSet.toString() + Symbol.RIGHT_BORDER;
  }

  public String toString() {
    return Symbol.LEFT_BORDER + litSquare.toString() + Symbol.EXPANDER + xAtomSet.toString() + Symbol.RIGHT_BORDER;
  }

  XSquare copy() {
    return new XSquare(litSquare.copy(),xAtomSet.copy());
  }
}
