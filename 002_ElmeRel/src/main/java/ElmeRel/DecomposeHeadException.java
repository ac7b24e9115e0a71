package ElmeRel;

/** Prescribes the error output for an exception created in the constructor {@link DecomposeHead#DecomposeHead(WordList) DecomposeHead()}
 */
class DecomposeHeadException extends NoFormulaException {
  DecomposeHeadException(String message, WordList words) {
    super(message,"","");
    string = words.asString();
    shadow = zeroString(string.length());
  }
  DecomposeHeadException(String message, String string, String shadow)  {
    super(message, string, shadow);
  }
  DecomposeHeadException(String message, String string, 
			  int from, int to) {
    super(message, string, from, to);
  }
}
