/*
 * Carries a rejected input string together with a shadow string of equal length that marks error
 * positions with '1' and all other positions with '0'.
 */
package ElmeRel;

/* Signals a string that is no well-formed formula. */

class NoFormulaException extends Exception {

  String string;      // the erroneous input string.
  String shadow;      // error positions, marked by '1'.


  //  String functions of some kind.

  static String zeroString (int l) {
    String string = "";
    for (int i = 0; i < l; i++)
      string += "0";
    return string;
  }

  static String unitString (int l) {
    String string = "";
    for (int i = 0; i < l; i++)
      string += "1";
    return string;
  }


  //  Construction.

  NoFormulaException (String message, String string) {
    super (message);
    this.string = string;
    shadow = unitString (string.length ());
  }
  // Indicates an erroneous string in total (no error positions specified).

  NoFormulaException (String message, String string, String shadow) {
    super (message);
    this.string = string;
    // A shadow of the wrong length is replaced by all zeros, so no position is marked and no
    // misaligned mark is kept.
    if (string.length () == shadow.length ())
      this.shadow = shadow;
    else
      this.shadow = zeroString (string.length ());
  }
  // Gets generated when all error positions are given by the shadow.

  NoFormulaException (String message, String string, int from, int to) {
    super (message);
    this.string = string;
    // Marks from through to inclusive: for a five-character string, from 1 and to 3 give "0" +
    // "111" + "0" = "01110". An out-of-order or negative span marks nothing.
    if (0 <= from && from <= to && to < string.length ())
      shadow = // compose from single zero- and one-strings.
	zeroString (from) + unitString (to - from + 1) +
	zeroString (string.length () - to - 1);
    else
      shadow = zeroString (string.length ());
  }
  // Indicates that the given from-to-span is erroneous.
}

/* end of class `NoFormulaException.java' */
