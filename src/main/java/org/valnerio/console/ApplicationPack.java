package org.valnerio.console;

import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Application development pack to use SimpleConsoleWnd.
 */
public class ApplicationPack {
	/**
	 * PrintWriter used for output messages.
	 */
	private PrintWriter pw = null;
	/**
	 * SimpleConsoleJTextPane used for output messages. 
	 */
	private SimpleConsoleJTextPane jtp = null;
	
	/**
	 * Set pw.
	 * 
	 * @param writer	the writer to be set
	 */
	public void setWriter(PrintWriter writer) { pw = writer; }
	/**
	 * Get pw.
	 * 
	 * @return	the pw
	 */
	public PrintWriter getWriter() { return pw; }
	
	/**
	 * Set jtp.
	 *   
	 * @param p	the jtp to be set
	 */
	public void setJTextPane(SimpleConsoleJTextPane p) { jtp = p; }
	/**
	 * Clean up all log on the pane.
	 */
	public void cleanLogView() { jtp.clean(); }
	
	/**
	 * add extra initialization code here.
	 */
    public void init() throws Exception  {
	}
	/**
	 * Callback method for JTextField.
	 * 
	 * @param	jtf	the text field (normally the caller object)
	 */
	public void cbTextField(JTextField jtf) throws Exception
	{
	}
	/**
	 * Callback method for JButton.
	 * 
	 * @param	btn	the button (normally the caller object)
	 */
	public void cbButton(JButton btn) throws Exception
	{
	}
	/**
	 * add clean up code here.
	 */
	public void destroy() throws Exception {
	}
}
