package ElmeRel;

/** Prescribes the error output for an exception created in the constructor {@link DecomposeHead#DecomposeHead(WordList) DecomposeHead()}
 */
class DecomposeHeadException extends NoFormulaException {
  DecomposeHeadException(String message, WordList words) {
    super(message,"","");
    string = words.asString();
    shadow = zeroString(string.length());
  }
  DecomposeHeadException(String message, String strng, String shdw)  {
    super(message, strng, shdw);
  }
  DecomposeHeadException(String message, String strng, 
			  int offset, int length) {
    super(message, strng, offset, length);
  }
}
