/*
 * Holds the bracket, separator, sign-prefix and junctor strings that XCNF and XCNFSequence pass on
 * when turned into text.
 */
package ElmeRel;

//The symbols from which some essential parts of a FormulaString can
//be built.


class Symbol
{
	static String LEFT_BORDER = "[";
	static String RIGHT_BORDER = "]";
	static String SEPARATOR = " ";

	static String NEG_PREFIX = "-"; 
	static String POS_PREFIX = "+"; 
	static String CONJUNCTOR = ","; 
	static String DISJUNCTOR = ";";

	static String EXPANDER = "||";

}
