/*
 * Defines the keyword strings of the formula notation and tests telling whether a word is one of
 * them. Every test compares after cutting leading white space through equalStrings, so " ->" is a
 * subjunctor while "-> " is not. Negation, conjunction and disjunction each have a stroke spelling
 * and an arithmetic spelling, and isNegator, isConjunctor and isDisjunctor accept either.
 */
package ElmeRel;

//Special words in the terms of Formulas, usually keywords

public class Words
{
//Packet specific Symbols

	static final String NEW_LINE = "\n";

//Formula specific Symbols

	static final String ID_SYMBOL = "ID";
	static final String LIST_SYMBOL = "[]";
	
	static final String LEFT_PAREN = "[";
	static final String RIGHT_PAREN= "]";

	static final String ZERO_BIT = "?";
	static final String UNIT_BIT = "!";

	static final String STROKE_NEGATOR = "'"; 
	static final String STROKE_CONJUNCTOR = ","; 
	static final String STROKE_DISJUNCTOR = ";";

	static final String ARITHM_NEGATOR = "-"; 
	static final String ARITHM_CONJUNCTOR = "*"; 
	static final String ARITHM_DISJUNCTOR = "+";

	static final String SUBJUNCTOR = "->";
	static final String EQUIJUNCTOR = "<->";

	static final String EXPANDER = "||"; 
	static final String INF_REDUCTOR = "<|";
	static final String SUP_REDUCTOR = "|>";
	static final String STAND_REDUCTOR = "@|";
	static final String SUBVALENCE = "=>";
	static final String EQUIVALENCE = "<=>";

	static final String ATOM_LIST_FUN = "@";
	/**
	 * Matching is exact apart from the head, so "-@" is never taken for the arithmetic negator
	 * "-".
	 */
	static final String NEG_ATOM_LIST_FUN = "-@";
	static final String POS_ATOM_LIST_FUN = "+@";

//Returns the lowest index of a non-space character in a String,
//beginning by pos.

	static int skipSpace(String gsp, int pos)
	{
		// Returns gsp.length() when only white space follows pos, and pos itself when pos is
		// already at or past the end.
		int idx = pos;
		while((idx < gsp.length()) &&
		  Character.isWhitespace(gsp.charAt(idx))) idx++;
		return idx;
	}

//Returns the longest suffix of a String starting by
//its first non-space character (if present) or a void string if
//the original has not such character.

	static String cutWhiteHead(String gsp)
	{
		String result = "";
		// Builds the suffix character by character from the first non-space index.
		for(int idx = skipSpace(gsp, 0); idx < gsp.length(); idx++)
		  result += String.valueOf(gsp.charAt(idx));
		return result;	
	}

//Returns true if both strings are equal when their leading
//white space is cut off.

	static boolean equalStrings(String grp, String gsp)
	{
		return cutWhiteHead(grp).equals(cutWhiteHead(gsp));
	}

	static boolean isIdentifierChar(char c)
	{
		// Character.isLetterOrDigit also accepts non-ASCII letters and digits.
		return (c == '_') || Character.isLetterOrDigit(c);
	}

//Returns true, if a String consists of white space only.

	static boolean isWhiteWord(String gsp)
	{
		// After the head is cut, only an all-white string reduces to the empty string; an empty
		// string counts as white too.
		return equalStrings(gsp, "");
	}

//Returns true, if a String represents a valid identifier.

	static boolean isIdentifier(String gsp)
	{
		// Only leading white space is ignored: "ab" passes, while "a b", "ab " and an empty or
		// all-white string fail.
		String id = cutWhiteHead(gsp);
		boolean result = id.length() > 0;
		int pos = 0;
		while((pos < id.length()) && result)
		  if(isIdentifierChar(id.charAt(pos))) pos++;
		  else result = false;
		return result;
	}

	static boolean isIdSymbol(String gsp)
	{
		return equalStrings(gsp, ID_SYMBOL);
	}

	static boolean isListSymbol(String gsp)
	{
		return equalStrings(gsp, LIST_SYMBOL);
	}

	static boolean isLeftParen(String gsp)
	{
		return equalStrings(gsp, LEFT_PAREN);
	}

	static boolean isRightParen(String gsp)
	{
		return equalStrings(gsp, RIGHT_PAREN);
	}

	static boolean isZeroBit(String gsp)
	{
		return equalStrings(gsp, ZERO_BIT);
	}

	static boolean isUnitBit(String gsp)
	{
		return equalStrings(gsp, UNIT_BIT);
	}

	static boolean isStrokeNegator(String gsp)
	{
		return equalStrings(gsp,STROKE_NEGATOR);
	}

	static boolean isStrokeConjunctor(String gsp)
	{
		return equalStrings(gsp, STROKE_CONJUNCTOR);
	}

	static boolean isStrokeDisjunctor(String gsp)
	{
		return equalStrings(gsp, STROKE_DISJUNCTOR);
	}

	static boolean isArithmNegator(String gsp)
	{
		return equalStrings(gsp, ARITHM_NEGATOR);
	}

	static boolean isArithmConjunctor(String gsp)
	{
		return equalStrings(gsp, ARITHM_CONJUNCTOR);
	}

	static boolean isArithmDisjunctor(String gsp)
	{
		return equalStrings(gsp, ARITHM_DISJUNCTOR);
	}

	static boolean isSubjunctor(String gsp)
	{
		return equalStrings(gsp, SUBJUNCTOR);
	}

	static boolean isEquijunctor(String gsp)
	{
		return equalStrings(gsp, EQUIJUNCTOR);
	}

	static boolean isExpander(String gsp)
	{
		return equalStrings(gsp, EXPANDER);
	}

	static boolean isInfReductor(String gsp)
	{
		return equalStrings(gsp, INF_REDUCTOR);
	}

	static boolean isSupReductor(String gsp)
	{
		return equalStrings(gsp, SUP_REDUCTOR);
	}

	static boolean isStandReductor(String gsp)
	{
		return equalStrings(gsp, STAND_REDUCTOR);
	}

	static boolean isSubvalence(String gsp)
	{
		return equalStrings(gsp, SUBVALENCE);
	}

	static boolean isEquivalence(String gsp)
	{
		return equalStrings(gsp, EQUIVALENCE);
	}

	static boolean isAtomFormListFun(String gsp)
	{
		return equalStrings(gsp, ATOM_LIST_FUN);
	}

	static boolean isNegAtomFormListFun(String gsp)
	{
		return equalStrings(gsp, NEG_ATOM_LIST_FUN);
	}

	static boolean isPosAtomFormListFun(String gsp)
	{
		return equalStrings(gsp, POS_ATOM_LIST_FUN);
	}

	/**
	 * Either spelling counts, so "'" and "-" are both negators.
	 */
	static boolean isNegator(String gsp)
	{
		return isStrokeNegator(gsp) || isArithmNegator(gsp);
	}

	static boolean isConjunctor(String gsp)
	{
		return isStrokeConjunctor(gsp) || isArithmConjunctor(gsp);
	}

	static boolean isDisjunctor(String gsp)
	{
		return isStrokeDisjunctor(gsp) || isArithmDisjunctor(gsp);
	}

}
