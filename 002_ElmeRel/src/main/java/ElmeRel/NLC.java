/*
 * Reads a literal line as a conjunction, rendered with Symbol.CONJUNCTOR between literals; the
 * LitLine constructor keeps the given line itself, not a copy.
 */
package ElmeRel;

/* Norm Literal Conjunctions. */

class NLC {

  LitLine litLine;   // conjunction of Literals.

  //  Construction.
  //  -------------
  NLC () { litLine = new LitLine (); }
  NLC (LitLine litArr) { litLine = litArr; }
  NLC (Literal literal) { litLine = new LitLine (literal); }

  public String toString () {
    return litLine.toString (Symbol.CONJUNCTOR); }
}

/* end of class `NLC' */
