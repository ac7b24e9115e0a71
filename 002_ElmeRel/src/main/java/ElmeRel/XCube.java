/*
 * Holds an ordered run of XSquare elements. It derives from them a combined atom set, a bordered
 * text form joined by separators, and a copy built square by square.
 */
package ElmeRel;

class XCube extends Sequence {
  /**
   * Starts from an empty set and merges in each square's atoms in turn, so an empty cube yields an
   * empty set.
   */
  AtomSet atomSet(){
    SequenceIterator iter = sequenceIterator();
    AtomSet result = new AtomSet();
    while(iter.hasNext()) {
      XSquare square = (XSquare)iter.next();
      AtomSet squaresAtomSet = square.atomSet();
      result.addAll(squaresAtomSet);
    }
    return result;
  }

  String toString(String conjunctor,String disjunctor) {
    StringBuffer buf = new StringBuffer();
    buf.append(Symbol.LEFT_BORDER);
    SequenceIterator iter = sequenceIterator();
    while(iter.hasNext()) {
      XSquare square = (XSquare)iter.next();
      buf.append(square.toString(conjunctor,disjunctor));
      // The separator goes only between squares, never after the last, so for one square the text
      // is just left border, square, right border.
      if(iter.hasNext()) {
        buf.append(Symbol.SEPARATOR);
      }
    }
    buf.append(Symbol.RIGHT_BORDER);
    return buf.toString();
  }

  public String toString() {
    return toString(Symbol.LEFT_BORDER,Symbol.RIGHT_BORDER,Symbol.SEPARATOR);
  }

  /**
   * The new cube gets the result of each square's own copy(), appended in the original order.
   */
  XCube copy() {
    SequenceIterator iter = sequenceIterator();
    XCube result = new XCube();
    while(iter.hasNext()) {
      XSquare square = (XSquare)iter.next();
      result.addLast(square.copy());
    }
    return result;
  }
}
