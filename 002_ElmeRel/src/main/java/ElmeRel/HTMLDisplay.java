/*
 * A FormulaDisplay for the HTML pane: a line is the line of FormulaDisplay in the same notation,
 * with the characters that HTML reserves written as entities, so that ->, <->, => and <=> show as
 * written. charToHTML gives the HTML of one character, which lets ExceptionDisplay keep its error
 * shadow aligned.
 */
package ElmeRel;

class HTMLDisplay extends FormulaDisplay {

    // set while FormulaDisplay.line recurses, so that only the whole line is escaped, once
    private boolean inLine = false;

    String line(Formula input) {
	if (inLine)
	    return super.line(input);
	inLine = true;
	try {
	    return stringToHTML(super.line(input));
	} finally {
	    inLine = false;
	}
    }

    static String stringToHTML(String s) {
	StringBuffer sb = new StringBuffer(s.length());
	for (int k = 0; k < s.length(); k++)
	    sb.append(charToHTML(s.charAt(k)));
	return sb.toString();
    }

    static String charToHTML(char c) {
	switch (c) {
	case '<': return "&lt;";
	case '>': return "&gt;";
	case '&': return "&amp;";
	case '"': return "&quot;";
	default: return String.valueOf(c);
	}
    }
}
