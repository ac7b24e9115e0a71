/*
 * Shows an HTML log in a read-only editor pane. attach appends a green purpose line and a blue
 * preformatted outcome, and showError places one error block after the log. Every change rebuilds
 * the whole text and sets it again.
 */
package ElmeRel;

import javax.swing.JEditorPane;

class OutputPane extends JEditorPane {
	
    private final String NEWLINE = "\n";
    private final String protocolStart = "";
    private final String protocolEnd = "";
    private StringBuffer protocolMiddle;
    private String errorString;
    String protocol;
    
    OutputPane () {
	super ();
	setContentType ("text/html");
	setEditable (false);
	// Runs before any other update, so protocolMiddle and errorString are already set when update
	// first joins them.
	clear ();
        repaint();
    }

    private void update () {
	protocol = protocolStart + protocolMiddle.toString () + protocolEnd + errorString;
	setText (protocol); 
        repaint();
    }

    void clear () {
	protocolMiddle = new StringBuffer ("");
	errorString = "";
	update ();
    }
    
    void attach (String purpose, String outcome) {
	StringBuffer attachment = new StringBuffer ();
	// A new entry removes any error shown earlier, while all earlier entries stay in the log.
	errorString = "";
	attachment.
	    append ("<font color=green>").
	    append (purpose).
	    append ("</font>").
	    append (NEWLINE).
	    append ("<pre><font color=blue>").
	    append (outcome).
	    append ("</font></pre>").
	    append (NEWLINE);
	
	protocolMiddle.append (attachment.toString ());
	update ();
    }
    
    void showError (NoFormulaException error) {
	errorString = ExceptionDisplay.toHTML (error);
	update ();
    }
    
}
