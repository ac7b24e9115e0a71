/*
 * Opens a 600×450 window around a QMCPanel that turns a typed formula into its prime normal forms,
 * and closing the window exits the JVM. The four constructors differ in two ways: whether the
 * display flag is passed in or read from defaultDisplayType, and whether a filename is given. With
 * a filename, a button is added below the panel, and pressing it writes the panel's output
 * protocol to that file through actionPerformed. main picks the filename variant when a
 * command-line argument is present.
 */
package ElmeRel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;

class QMCApplication extends JFrame implements ActionListener{
    /**
     * Used only by the constructors that take no display flag, and those are the only ones main
     * calls.
     */
    static boolean defaultDisplayType = false;
    QMCPanel
	qmcPane;
    JButton 
	button;
    String
	filename;
    QMCApplication(boolean displayType){
	super("Quine-McCluskey method to generate Prime Normal Forms");
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
	setSize(600,450);
	qmcPane = new QMCPanel(displayType);
	getContentPane().add(qmcPane);
	setVisible(true);
    }
    QMCApplication(String filename, boolean displayType){
	super("Quine-McCluskey method to generate Prime Normal Forms");
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
	setSize(600,450);
	qmcPane = new QMCPanel(displayType);
	getContentPane().add(qmcPane,BorderLayout.CENTER);
	button = new JButton("Write result to "+filename);
	button.addActionListener(this);
	getContentPane().add(button,BorderLayout.SOUTH);
	setVisible(true);
	// The button label is built from the parameter, so it is right even though the field is set
	// only after the window is shown.
	this.filename = filename;
    }
    QMCApplication(){
	super("Quine-McCluskey method to generate Prime Normal Forms");
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
	setSize(600,450);
	qmcPane = new QMCPanel(defaultDisplayType);
	getContentPane().add(qmcPane);
	setVisible(true);
    }
    QMCApplication(String filename){
	super("Quine-McCluskey method to generate Prime Normal Forms");
	addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
	setSize(600,450);
	qmcPane = new QMCPanel(defaultDisplayType);
	getContentPane().add(qmcPane,BorderLayout.CENTER);
	button = new JButton("Write result to "+filename);
	button.addActionListener(this);
	getContentPane().add(button,BorderLayout.SOUTH);
	setVisible(true);
	this.filename = filename;
    }
    public void actionPerformed(ActionEvent e){
	// button stays null in the constructors without a filename, and only this button registers
	// this listener, so the test only matches in the file variants.
	if(e.getSource()==button){
	    try{
		// FileWriter replaces any existing content of the file rather than appending.
		FileWriter out = new FileWriter(new File(filename));
		out.write(qmcPane.outputArea.protocol);
		out.close();
	    } catch(IOException exc){
		// A failed write is only reported on standard output, and the window stays open for
		// another try.
		System.out.println("IOException writing to "+filename);
	    }
	}
    }
    public static void main(String[] args){
	// Only the first argument is used as the output filename, and any further arguments are
	// ignored.
	if(args.length==0){
	    new QMCApplication();
	} else {
	    new QMCApplication(args[0]);
	}
    }
}
