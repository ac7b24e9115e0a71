/*
 * Shows an input area and a button above a scrolled OutputPane. Pressing the button parses the
 * text as a formula. On success, QuineMcCluskey runs twice, with its second argument false and
 * then true. Each run's step picture and resulting form are attached next to the matching
 * canonizer result, so the two can be compared. A NoFormulaException from parsing goes to the
 * pane's error display instead. displayType is only passed on to QuineMcCluskey.
 */
package ElmeRel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class QMCPanel extends JPanel implements ActionListener{
    JTextArea
	inputArea = new JTextArea();
    JButton
	button = new JButton("generate the PDNF and PCNF");
    JPanel
	topPane = new JPanel(new BorderLayout());
    OutputPane
	outputArea = new OutputPane();
    boolean 
	displayType;
    private HTMLDisplay
	display = new HTMLDisplay();	
    
    QMCPanel(boolean dispType){
	setLayout(new BorderLayout());
	topPane.add(inputArea,BorderLayout.CENTER);
	topPane.add(button,BorderLayout.SOUTH);
	add(topPane,BorderLayout.NORTH);
	add(new JScrollPane(outputArea),BorderLayout.CENTER);
	button.addActionListener(this);
	displayType = dispType;
    }
    void displayResults(TheoForm phi){
	// Clearing first makes each press show only the current formula's results, not those of
	// earlier presses.
	outputArea.clear();
	outputArea.attach("Input formula",
			  display.line(phi));
	// The labels below treat the run with false as producing the PDNF and the run with true as
	// producing the PCNF.
	QuineMcCluskey qmcPDNF = new QuineMcCluskey(phi,false,displayType);
	outputArea.attach("The Quine-McCluskey method generates the PDNF of the input formula:",
			  qmcPDNF.picture);
	outputArea.attach("The resulting PDNF of the Quine-McCluskey method:",
			  display.line(qmcPDNF.pnf));
	// The canonizer output is shown as an independent result to check the Quine-McCluskey form
	// against.
	outputArea.attach("The PDNF of the input formula generated with the PDNF canonizer:",
			  display.line(LitFormAsFormula.asFormula(PDNFCanonizer.convertForm(phi))));
	QuineMcCluskey qmcPCNF = new QuineMcCluskey(phi,true,displayType);
	outputArea.attach("The Quine-McCluskey method generates the PCNF of the input formula:",
			  qmcPCNF.picture);
	outputArea.attach("The resulting PCNF of the Quine-McCluskey method:",
			  display.line(qmcPCNF.pnf));
	outputArea.attach("The PCNF of the input formula generated with the PCNF canonizer:",
			  display.line(LitFormAsFormula.asFormula(PCNFCanonizer.convertForm(phi))));
    }
    void displayError(NoFormulaException exc){
	outputArea.showError(exc);
    }
    public void actionPerformed(ActionEvent e){
	if(e.getSource()==button){
	    try{
		// Only NoFormulaException is caught here, and the cast expects the parser to return a
		// TheoForm.
		TheoForm phi = (TheoForm)Parser.parse(inputArea.getText());
		displayResults(phi);
	    } catch(NoFormulaException exc){
		displayError(exc);
	    }
	}
    }
}
