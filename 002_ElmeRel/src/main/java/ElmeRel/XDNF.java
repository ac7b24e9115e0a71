/*
 * Normal form holding one XSquare, either given directly or built from a DNF's litSquare with
 * given or empty extra atoms; text and atoms come from that square.
 */
package ElmeRel;

class XDNF extends NormalForm {
  XSquare xSquare;

  XDNF(XSquare xs) {
    xSquare = xs;
  }

  XDNF(DNF dnf,AtomSet xAtomSet_) {
    xSquare = new XSquare(dnf.litSquare,xAtomSet_);
  }

  XDNF(DNF dnf) {
    xSquare = new XSquare(dnf.litSquare);
  }

  public String toString() {
    return xSquare.toString(Symbol.CONJUNCTOR,Symbol.DISJUNCTOR);
  }

  AtomSet atomSet() {
    return xSquare.atomSet();
  }
}
