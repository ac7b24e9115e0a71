/*
 * Holds literals as a plain sequence with no operator of its own; NLC and NLD decide whether it
 * reads as a conjunction or a disjunction.
 */
package ElmeRel;

/* Literal ARRAYS (without any boolean operator attached). */

class LitLine extends Sequence {

  //  Construction.

  LitLine () {};

  LitLine (Literal literal) { addLast (literal); }


  //  Basic functions.

  AtomSet atomSet () {
    // Appends each literal's atom in order without looking at its sign, so both a and ¬a
    // contribute the atom a.
    Sequence.SequenceIterator iter = sequenceIterator ();
    AtomSet atomSet = new AtomSet ();
    while (iter.hasNext ())
      atomSet.addLast (((Literal) iter.next ()).atom ());
    return atomSet;
  }


  //  Conversions.

  String toString (String literalSeparator) {
    return toString (Symbol.LEFT_BORDER, Symbol.RIGHT_BORDER, literalSeparator);
  }

  public String toString () {
    return toString (Symbol.SEPARATOR);
  }

  LitLine copy () {
    SequenceIterator iter = sequenceIterator ();
    LitLine litLine = new LitLine ();
    while (iter.hasNext ())
      litLine.addLast (((Literal) iter.next ()).copy ());
    return litLine;
  }

}

/* end of class `LitLine' */
