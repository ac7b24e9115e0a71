/*
 * Tokenises the front of a string: it stores the leading white space, then takes either a run of
 * identifier characters or one of a fixed set of one-, two- or three-character symbols as the
 * first word, and keeps everything after it as the tail. Symbols are chosen by looking ahead at
 * most two characters, and a character or pairing outside the set throws FirstWordException
 * carrying the input and the offending position as both begin and end.
 */
package ElmeRel;

/**
splits input into its leading white space, its first word and the rest
*/
class FirstWord extends Words {
	
	///white: leading white space, first: the first word, tail: input after the first word
	String white;
	String first;
	String tail;

	///FirstWord:Words
	FirstWord(String input) throws FirstWordException {
		// i is the index skipSpace returns from 0, so white covers input[0..i) and i equals the
		// length when nothing else follows.
		int i = skipSpace(input, 0);
		white = input.substring(0, i);
		if (i == input.length()) { //input has only white spaces
			first = ""; tail = "";
		} else if (isIdentifierChar(input.charAt(i))) {
			// Example: "  ab,c" gives white "  ", first "ab" and tail ",c" when a and b are
			// identifier characters.
			int j = i;
			while (j < input.length() && isIdentifierChar(input.charAt(j))) 
				j++;
			first = input.substring(i, j); tail = input.substring(j);
		} else switch(input.charAt(i)) {
			case '[': case ']':
			case '*':
			case '!': case '?':
			case ',': case ';':
			case '\'':
				first = input.substring(i, i + 1);
				tail = input.substring(i + 1);
				break;
			case '+':
				// A lone '+' at the end is still a word; the length test keeps charAt(i + 1) in
				// range.
				if (i + 1 == input.length()) {
					first = "+";
					tail = "";
				} else if (input.charAt(i + 1) == '@') {
					first = "+@";
					tail = input.substring(i + 2);
				} else {
					first = "+";
					tail = input.substring(i + 1);
				}
				break;
			case '-': 
				if (i + 1 == input.length()) {
					first = "-";
					tail = "";
				} else if (input.charAt(i + 1) == '@') {
					first = "-@";
					tail = input.substring(i + 2);
				} else if (input.charAt(i + 1) == '>') {
					first = "->";
					tail = input.substring(i + 2);
				} else {
					first = "-";
					tail = input.substring(i + 1);
				}
				break;
			case '|':
				// Unlike '+', a bare '|' is never a word: only "||" and "|>" are accepted.
				if (i + 1 == input.length()) 
					throw new FirstWordException("input must not end with '|' here", input, i, i);
				if (input.charAt(i + 1) == '|') {
					first = "||";
					tail = input.substring(i + 2);
				} else if (input.charAt(i + 1) == '>') {
					first = "|>";
					tail = input.substring(i + 2);
				} else
					throw new FirstWordException("'|' not properly used in this context", input, i, i);
				break;
			case '@':
				if (i + 1 == input.length()) {
					first = "@";
					tail = "";
				} else if (input.charAt(i + 1) == '|') {
					first = "@|";
					tail = input.substring(i + 2);
				} else {
					first = "@";
					tail = input.substring(i + 1);
				}
				break;
			case '>':
				throw new FirstWordException("the '>' is not properly used in this context", input, i, i);
			case '=':
				if (i + 1 == input.length()) 
					throw new FirstWordException("input must not end with '='", input, i, i);
				if (input.charAt(i + 1) == '>') {
					first = "=>";
					tail = input.substring(i + 2);
				} else
					throw new FirstWordException("'=' not properly used in this context", input, i, i);
				break;
			case '<':
				if (i + 1 == input.length()) 
					throw new FirstWordException("input must not end with '<'", input, i, i);
				// The three-character symbols check i + 2 first, so "<-" or "<=" at the end of
				// input falls through to the exception.
				if (input.charAt(i + 1) == '|') {
					first = "<|";
					tail = input.substring(i + 2);
				} else if (i + 2 < input.length() && input.charAt(i + 1) == '-'
					&&
					input.charAt(i + 2) == '>') {
					first = "<->";
					tail = input.substring(i + 3);
				} else if (i + 2 < input.length() && input.charAt(i + 1) == '='
					&&
					input.charAt(i + 2) == '>') {
					first = "<=>";
					tail = input.substring(i + 3);
				} else
					throw new FirstWordException("'<' not properly used in this context", input, i, i);
				break;
			default:
				throw new FirstWordException("undefined character", input, i, i);
		}
	}
	//~FirstWord:Words
}
