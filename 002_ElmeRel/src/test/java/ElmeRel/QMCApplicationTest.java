/*
 * Drives the QMC panel and application as a user would: text goes into the input area, the button
 * is clicked, and the HTML protocol of the output area is searched for the expected sections,
 * error messages or file contents.
 */
package ElmeRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class QMCApplicationTest {

    @Test
    public void buttonShowsBothPrimeFormsAndTheCanonizers() {
	QMCPanel panel = new QMCPanel(false);
	panel.inputArea.setText("[[a*b]+[a*-b]]");
	panel.button.doClick();
	String protocol = panel.outputArea.protocol;
	// The input is echoed in the panel's notation, with , for conjunction, ; for disjunction and '
	// for negation.
	assertTrue(protocol, protocol.contains("Input formula</font>\n<pre><font color=blue>[[a , b] ; [a , 'b]]"));
	// Minterms 10 and 11 sit in groups 1 and 2 and both merge into 1-, the single prime a that
	// method and canonizer must both give.
	assertTrue(protocol, protocol.contains("Minterms:\n1:\t10 *\n2:\t11 *\n"));
	assertTrue(protocol, protocol.contains("method:</font>\n<pre><font color=blue>[; [, a]]"));
	assertTrue(protocol, protocol.contains("PDNF canonizer:</font>\n<pre><font color=blue>[; [, a]]"));
	assertTrue(protocol, protocol.contains("method:</font>\n<pre><font color=blue>[, [; a]]"));
	assertTrue(protocol, protocol.contains("PCNF canonizer:</font>\n<pre><font color=blue>[, [; a]]"));
    }

    @Test
    public void malformedFormulaShowsTheInputError() {
	QMCPanel panel = new QMCPanel(false);
	panel.inputArea.setText("[a + b");
	panel.button.doClick();
	String protocol = panel.outputArea.protocol;
	assertTrue(protocol, protocol.startsWith("<p>\n<font color=red>INPUT ERROR: "));
	assertTrue(protocol, protocol.contains("<font color=red>"));
	assertTrue(protocol, protocol.contains("b"));
	panel.inputArea.setText("[[a*b] || [c d *]]");
	panel.button.doClick();
	assertTrue(panel.outputArea.protocol, panel.outputArea.protocol.contains("list starts as identifier list"));
    }

    @Test
    public void fileButtonWritesTheProtocol() throws Exception {
	File file = File.createTempFile("qmc", ".html");
	QMCApplication application = new QMCApplication(file.getPath());
	try {
	    application.qmcPane.inputArea.setText("[a -> b]");
	    application.qmcPane.button.doClick();
	    application.button.doClick();
	    // The file button writes the current protocol, so reading the file back must give the same
	    // text, with the arrow of the input escaped as -&gt;.
	    assertEquals(application.qmcPane.outputArea.protocol, new String(Files.readAllBytes(file.toPath())));
	    assertTrue(application.qmcPane.outputArea.protocol.contains("[a -&gt; b]"));
	} finally {
	    application.dispose();
	    file.delete();
	}
    }
}
