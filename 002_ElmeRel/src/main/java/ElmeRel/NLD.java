/*
 * Reads a literal line as a disjunction, rendered with Symbol.DISJUNCTOR between literals; the
 * LitLine constructor keeps the given line itself, not a copy.
 */
package ElmeRel;

/* Norm Literal Disjunctions. */

class NLD {

  LitLine litLine;   // disjunction of Literals.

  //  Construction.
  //  -------------
  NLD () { litLine = new LitLine (); }
  NLD (LitLine litArr) { litLine = litArr; }
  NLD (Literal literal) { litLine = new LitLine (literal); }

  public String toString () {
    return litLine.toString (Symbol.DISJUNCTOR); }
}

/* end of class `NLD' */
