/*
 * Wraps exactly one operand, so arity is 1 and junctands gives a new one-element list holding the
 * negand.
 */
package ElmeRel;

/* Negations. */

class Negation extends BoolJunc {

  // Formula: uniform i.e. `negand' or junctands of the right type.
  TheoForm negand;

  Negation (TheoForm object) {
    negand= object; // negand has not to be checked.
  }

  // Recognition.

  boolean isNegation () { return true; }
  int arity () {return 1;}

  TheoForm negand () { return negand; }

  TheoFormList junctands () { return new TheoFormList (negand); }

}

/* end of class `Negation' */
