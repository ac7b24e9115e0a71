/*
 * Pairs an atom with a sign, where bitValue true means a positive literal; literals order by atom
 * first and by sign second.
 */
package ElmeRel;

import java.io.Serializable;

/* Literals. */

class Literal implements Cloneable, Serializable {

  private boolean bitValue;
  private Atom atom;

  Literal (boolean bitValue, Atom atom) {
    this.bitValue = bitValue; this.atom = atom;
  }

  Literal (boolean bitValue, String name) {
    this.bitValue= bitValue; this.atom = new Atom (name);
  }

  Atom atom () { return atom; }

  boolean bitValue () { return bitValue; }

  int compareTo (Literal literal) {
    // Returns ±2 when the atoms differ and ±1 when only the sign does, so callers can tell the two
    // cases apart; comparing a with ¬a gives 1.
    int flag = this.atom.compareTo (literal.atom);
    if (flag == 0)
      if (this.bitValue == literal.bitValue)
	return 0;
      else if (! this.bitValue)
	// a negated literal always precedes a positive one
	return -1;
      else
	return 1;
    else
      if (flag < 0)
	return -2;
      else
	return 2;
  }

  void invert () {
    if (bitValue)
      bitValue = false;
    else
      bitValue = true;
  }

  public String toString () {
    if (bitValue)
      return Symbol.POS_PREFIX + atom.toString ();
    else
      return Symbol.NEG_PREFIX + atom.toString ();
  }

  Literal copy () { return new Literal (bitValue, atom.copy ()); }

}


/* end of class `Literal' */
