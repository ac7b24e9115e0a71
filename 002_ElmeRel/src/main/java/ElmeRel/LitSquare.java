/*
 * Represents a square as a sequence of literal lines, with the same atom collection, rendering and
 * deep-copy walks as the cube, one level down.
 */
package ElmeRel;

/* Literal matrices. */

class LitSquare extends Sequence {

  //  Construction.

  LitSquare () {}

  LitSquare (LitLine litLine) { addLast (litLine); }


  //  Basic functions.

  AtomSet atomSet () {
    Sequence.SequenceIterator iter = sequenceIterator ();
    AtomSet atomSet = new AtomSet ();
    while (iter.hasNext ())
      atomSet.addAll (((LitLine) iter.next ()).atomSet ());
    return atomSet;
  }

  // ..............................................................


  //  Conversions.

  String toString (String literalSeparator, String vecSep) {
    StringBuffer buffer = new StringBuffer ();
    buffer.append (Symbol.LEFT_BORDER);
    // With zero or one line the vector separator is still written once, right after the left
    // border, so a single line [a, b] renders as border, separator, the line, border and stays
    // visibly a square rather than a bare line.
    if (size () <= 1)
      buffer.append (vecSep);
    Sequence.SequenceIterator iter = sequenceIterator ();
    while (iter.hasNext ()) {
      buffer.append (((LitLine) iter.next ()).toString (literalSeparator));
      if (iter.hasNext ())
	buffer.append (vecSep);
    }
    buffer.append (Symbol.RIGHT_BORDER);
    return buffer.toString ();
  }


  public String toString () {
    return toString (Symbol.LEFT_BORDER, Symbol.RIGHT_BORDER, Symbol.SEPARATOR);
  }

  LitSquare copy () {
    Sequence.SequenceIterator iter = sequenceIterator ();
    LitSquare litSquare = new LitSquare ();
    while (iter.hasNext ())
      litSquare.addLast (((LitLine) iter.next ()).copy ());
    return litSquare;
  }

}

/* end of class `LitSquare' */
