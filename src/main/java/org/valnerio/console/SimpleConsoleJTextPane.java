package org.valnerio.console;

import java.io.PrintWriter;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import org.valnerio.common.swing.JTextComponentOutputStream;

/**
 * Original implementation of JTextPane to show log messages.
 *
 */
public class SimpleConsoleJTextPane extends JTextPane {
	/**
	 * Auto-flushing writer that appends to this pane.
	 */
	private final PrintWriter pw = new PrintWriter(new JTextComponentOutputStream(this), true);
	/**
	 * Creates the pane and prints the ready message.
	 */
	public SimpleConsoleJTextPane() {
		super();
		
		// Field initializers run after super(), so pw already writes to this pane.
		pw.println("READY");
		pw.flush();
	}
	/**
	 * Creates the pane with the given document.
	 * 
	 * @param d	the document to be used
	 */
	public SimpleConsoleJTextPane(StyledDocument d) {
		// No READY line is printed here; the pane shows only the given document's content.
		super(d);
	}
	/**
	 * Clears all text on the pane.
	 */
	public void clean() { setText(""); }
	/**
	 * Get the writer for this pane.
	 * 
	 * @return	the writer
	 */
	public PrintWriter getWriter() { return pw; }

}
