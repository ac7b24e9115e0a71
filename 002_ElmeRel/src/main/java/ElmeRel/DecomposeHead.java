/*
 * The constructor splits the first syntactic unit off a WordList by removing its words from the
 * given list, so the leftover words become tail. It records the leading symbol as junctor and the
 * operand words as arg. A prefix operator recurses on the rest and folds the inner head into its
 * arg, while a parenthesised group is cut out up to its matching right paren. head() then rebuilds
 * the unit as one word list. Errors carry the input string and a shadow built from
 * NoFormulaException.unitString and zeroString.
 */
package ElmeRel;

import java.util.ListIterator;

/**
   Splits the head segment (a junctor and its argument) off the beginning of a {@link WordList WordList}; the remaining words stay in <var>tail</var>. Malformed input raises a {@link DecomposeHeadException DecomposeHeadException}.
*/
class DecomposeHead  {
    /**
     * Set to "" at the end of input or before whitespace, "ID" for an identifier, "[]" for a
     * parenthesised group, and otherwise the operator or bit word itself.
     */
    String junctor;
    /**
     * Operand words of the head, which for stacked prefix operators include the inner junctors.
     */
    WordList arg;
    /**
     * The same list object that was passed in, left holding the words after the head.
     */
    WordList tail;

    /**
       Returns the argument, preceded by the junctor unless the junctor is empty, an identifier symbol or a list symbol.
    */
    WordList head()  {
	// Identifier and list symbols are not prepended. Any other non-empty junctor is inserted at
	// the front of arg itself, so a second call inserts it again.
	if ((junctor != "") && (!(Words.isIdSymbol(junctor))) && (!(Words.isListSymbol(junctor)))) {
	    arg.add(0, junctor);
	}
	return arg;
    }

    /**
       <p>Decomposes the head of <var>tailFormula</var>; a prefix junctor is followed by a recursively decomposed argument.</p>
    */
DecomposeHead(WordList tailFormula) throws DecomposeHeadException {
        // Empty input consumes nothing and gives an empty head.
        if (tailFormula.size() == 0) {
	  junctor = "";
	  arg = new WordList();
	  tail = tailFormula;
	}
	else if (Words.isWhiteWord((String)tailFormula.get(0))){
	  junctor = "";
	  arg = new WordList();
	  tail = tailFormula;
	}
        else if (Words.isIdentifier((String)tailFormula.get(0))) {
	  junctor = "ID";
	  arg = new WordList();
	  // remove(0) consumes the identifier from the caller's list, so tail is that shortened list.
	  arg.add(tailFormula.remove(0));
	  tail = tailFormula;
	}
        else if ((Words.isZeroBit((String)tailFormula.get(0)))
	  || (Words.isUnitBit((String)tailFormula.get(0))))  {
	    // A bit constant is a complete head with no operand words.
	    junctor = (String)tailFormula.remove(0);
	    arg = new WordList();
	    tail = tailFormula;
	}
        else if ((Words.isStrokeNegator((String)tailFormula.get(0))) 
	  || (Words.isArithmNegator((String)tailFormula.get(0))) 
	  || (Words.isStandReductor((String)tailFormula.get(0)))
	  || (Words.isAtomFormListFun((String)tailFormula.get(0)))
	  || (Words.isNegAtomFormListFun((String)tailFormula.get(0))) 
	  || (Words.isPosAtomFormListFun((String)tailFormula.get(0)))) {
	    // Consumes the prefix operator, then decomposes the remaining words to find its operand.
	    junctor = (String)tailFormula.remove(0);
	    
	    // recursion
	    try {
		DecomposeHead decompose = new DecomposeHead(tailFormula);
		// An empty or whitespace inner junctor means nothing follows the operator, so the input is
		// rejected.
		if ((decompose.junctor == null) || (Words.isWhiteWord(decompose.junctor)))  {
		    String message = 	"input finishes after the junctor ";
		    String string = tailFormula.asString();
		    String shadow = NoFormulaException.unitString(string.length());
		    throw new DecomposeHeadException(message, string, shadow);
		}
		// Is there a segment without operationsymbol?
		else if ((Words.isIdSymbol(decompose.junctor)) || (Words.isListSymbol(decompose.junctor)))  {
		    arg = decompose.arg;
		    tail = decompose.tail;
		}
		else {
		// For words [N, M, …] with N and M both prefix operators, the inner call takes M, and this
		// call's arg becomes M followed by the inner arg, with the inner tail as tail.
		arg = decompose.arg;
		arg.add(0, decompose.junctor);
		tail = decompose.tail;
		}
	    }
	    catch (DecomposeHeadException e)  {
		// Rewraps an inner error so its string starts with this junctor and its shadow gains a
		// unitString prefix of the junctor's length, which keeps the marks aligned with the full
		// input.
		String message = e.getMessage();
		String shadow = NoFormulaException.unitString(junctor.length()) + e.shadow;
		String string = junctor + e.string;
		throw new DecomposeHeadException(message, string, shadow);
	    }
	}
	else if (Words.isLeftParen((String)tailFormula.get(0))) {
	    // count parentheses
	    int leftParenCount = 1;
	    // Counts the words scanned, including the opening paren. For "( p ) q" it ends at 3.
	    int i = 1;
	    ListIterator iterator = tailFormula.listIterator(1);
	    while ((leftParenCount > 0) && (iterator.hasNext())) {
		String word = (String)iterator.next();
		if (Words.isLeftParen(word)) leftParenCount++;
		else if (Words.isRightParen(word)) leftParenCount--; 
		i++;
	    }
	    // Running out of words before the count returns to zero means the paren is unclosed.
	    if (leftParenCount != 0) {
	      String message = "left paren has no closing right successor";
	      String paren = (String)tailFormula.remove(0);
	      String rest = tailFormula.asString();
	      String shadow = NoFormulaException.unitString(paren.length()) + NoFormulaException.zeroString(rest.length());
	      throw new DecomposeHeadException(message, paren + rest, shadow);
	    }  
	    else {
		// The whole group, parens included, becomes arg, and its inner words are not decomposed
		// here.
		junctor = "[]";
		arg = tailFormula.removeSection(0, i);
		tail = tailFormula;
	    }
	}
	else if (Words.isRightParen((String)tailFormula.get(0))) {
	  // A right paren can only reach the head unmatched, because matched ones are consumed
	  // together with their group.
	  String message = "right paren has no corresponding left predecessor";
	  int offset = ((String)tailFormula.get(0)).length();
	  String string = tailFormula.asString();
	  int length = string.length() - offset;
	  String shadow = NoFormulaException.unitString(offset) + NoFormulaException.zeroString(length);
	  throw new DecomposeHeadException(message, string, shadow);
	}
	else {
	  // Any other first word is rejected, with unitString covering just that word's length in the
	  // shadow.
	  String message = "no well defined word";
	  int offset = ((String) tailFormula.get(0)).length();
	  String string = tailFormula.asString();
	  int length = string.length() - offset;
	  String shadow = NoFormulaException.unitString(offset) + NoFormulaException.zeroString(length);
	  throw new DecomposeHeadException(message, string, shadow);
	}
    }
}
