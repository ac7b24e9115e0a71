/*
 * Represents a cube as a sequence of literal squares, and walks that sequence to gather the atoms
 * of all squares, to render each square between borders, or to make a deep copy whose squares come
 * from LitSquare.copy.
 */
package ElmeRel;

/* Literal cubes. */

class LitCube extends Sequence {

  //  Construction.

  // Usage of inherited superclass methods:
  //
  // * the default-constructor:
  //   LitCube ();
  //
  // * the superclass method
  //   addLast (LitSquare litSquare);


  //  Basic functions.

  AtomSet atomSet () {
    // Unions the atom sets of every square in sequence order; an empty cube gives an empty set.
    Sequence.SequenceIterator iter = sequenceIterator ();
    AtomSet atomSet = new AtomSet ();
    while (iter.hasNext ())
      atomSet.addAll (((LitSquare) iter.next ()).atomSet ());
    return atomSet;
  }


  //  Conversions.

  String toString (String literalSeparator, String vecSep) {
    // Each square is rendered with the two given separators, and squares are joined by
    // Symbol.SEPARATOR inside one border pair, with no separator after the last square.
    StringBuffer buffer = new StringBuffer ();
    buffer.append (Symbol.LEFT_BORDER);
    Sequence.SequenceIterator iter = sequenceIterator ();
    while (iter.hasNext ()) {
      buffer.append (((LitSquare) iter.next ()).toString (literalSeparator, vecSep));
      if (iter.hasNext ())
	buffer.append (Symbol.SEPARATOR);
    }
    buffer.append (Symbol.RIGHT_BORDER);
    return buffer.toString ();
  }

  public String toString () {
    return toString (Symbol.LEFT_BORDER, Symbol.RIGHT_BORDER, Symbol.SEPARATOR);
  }

  LitCube copy () {
    Sequence.SequenceIterator iter = sequenceIterator ();
    LitCube litCube = new LitCube ();
    while (iter.hasNext ())
      litCube.addLast (((LitSquare) iter.next ()).copy ());
    return litCube;
  }

}

/* end of class `LitCube' */
