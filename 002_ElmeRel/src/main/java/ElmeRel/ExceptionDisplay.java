/*
 * Renders a NoFormulaException as HTML: a paragraph with the message in red, then a paragraph
 * showing the input with the characters flagged in its shadow pattern in red and the rest in
 * black.
 */
package ElmeRel;

class ExceptionDisplay {

    private static final String NEWLINE = "\n";

    static String toHTML(NoFormulaException nfe) {
	StringBuffer sb  = new StringBuffer();
	sb.append("<p>");
	sb.append(NEWLINE);
	sb.append(inRed("INPUT ERROR: "
			+ HTMLDisplay.stringToHTML(nfe.getMessage())));
	sb.append(NEWLINE);
	sb.append("</p>");
	sb.append(NEWLINE);
	sb.append("<p>");
	sb.append(NEWLINE);
	sb.append(toHTML(nfe.string, nfe.shadow));
	sb.append(NEWLINE);
	sb.append("</p>");
	sb.append(NEWLINE);
	return sb.toString();
    }

    /**
     * s is the input and p is a pattern whose character at each index marks the matching character
     * of s, so p must be at least as long as s. Each character is escaped with
     * HTMLDisplay.charToHTML, and its pattern character is repeated to the length of the escape,
     * which keeps both strings aligned index by index.
     */
    static String toHTML(String s, String p) {
	StringBuffer sb1 = new StringBuffer(s.length());
	StringBuffer sb2 = new StringBuffer(p.length());
	for (int k = 0; k < s.length(); k++) {
	    // For each character c in s ...
	    char c = s.charAt(k);

	    // ... get the HTML of c ...
	    String h = HTMLDisplay.charToHTML(c);

	    // ... append the HTML of c to sb1 ...
	    sb1.append(h);

	    // ... retrieve the corresponding pattern character of c ...
	    char d = p.charAt(k);

	    // ... replicate the pattern character that number of times
	    // ... needed to match the length of h ...
	    for (int pos = 0; pos < h.length(); pos++) {
		sb2.append(d);
	    }
	}
	s = sb1.toString();
	p = sb2.toString();

	// Now s is the HTML version of the string
	// and p is the pattern expanded by length.

	StringBuffer resultSB = new StringBuffer(s.length());
	// Runs of equal pattern characters form segments, and each segment is wrapped once in a font
	// tag: pattern '1' gives red, anything else gives black. Example: an expanded pattern 0011
	// yields one black segment for s[0..2) and one red segment for s[2..4).
	int n = 0;
	// n is the position of the first character
	// in the current segment.
	int j = 0;
	// j is the position of the next character
	// one past the current segment.

	while (n < s.length()) {

	    // Advance j until it is the position of the first character
	    // in the next segment ...
	    j = n + 1;
	    while (j < s.length()
		   && p.charAt(n) == p.charAt(j)) j++;

	    // Set the current segment to the substring from n ...
	    String tmp = s.substring(n, j);

	    // ... append tmp to resultSB, with RED tags if p.charAt(n) == '1' ...
	    if (p.charAt(n) == '1')
		resultSB.append(inRed(tmp));
	    else resultSB.append(inBlack(tmp));

                 // ... and set the next value of n to that of j.
	    n = j;

	}
	return resultSB.toString();
    }

    private static String inBlack(String s) {
	return new StringBuffer()
	    .append("<font color=black>")
	    .append(s)
	    .append("</font>")
	    .toString();
    }

    private static String inRed(String s) {
	return new StringBuffer()
	    .append("<font color=red>")
	    .append(s)
	    .append("</font>")
	    .toString();
    }

}
