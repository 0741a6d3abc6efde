package org.valnerio.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 
 * Simple console utility class.
 *
 */
public class SimpleConsoleWnd extends JFrame implements ActionListener {
	/**
	 * Default width of JTextPane
	 */
	public final static int PANEL_WIDTH	 = 320;
	/**
	 * Default height of JTextPane
	 */
	public final static int PANEL_HEIGHT = 240;
	
	/**
	 * Window title string
	 */
	private final String windowTitle;

	/**
	 * Original implementation of JTextPane to show log messages.
	 *  
	 */
	private SimpleConsoleJTextPane jtp = null;
	/**
	 * JTextField used for input messages.
	 */
	private JTextField jtf = null;
	/**
	 * ApplicationPack used for callbacks from Swing components
	 */
	private final ApplicationPack app;
	
	/**
	 * PrintWriter used for output messages.
	 */
	protected PrintWriter pw = null;
	
	/**
	 * Default constructor.
	 * 
	 * @param   ttl     Window title.
	 * @param   pack    Object to receive notification for the Swing component callback actions.
	 * @throws  IOException
	 */
	public SimpleConsoleWnd(String ttl, ApplicationPack pack) throws IOException {
		super();
		windowTitle = ttl;
		app = pack;
		addWindowListener(new WindowAdapter() {
			// Closing the window exits at once; app.destroy() runs only through terminate().
			public void windowClosing(WindowEvent we) { System.exit(0); }
		});
	}
	/**
	 * Do initialise the instance.  It should be called to be ready to output.
	 * 
	 * @throws Exception
	 */
	public void initApplication() throws Exception {
	    // create input text field
		jtf = new JTextField();
		jtf.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 12));
		jtf.addActionListener(this);
		// create output text panel.
		jtp = new SimpleConsoleJTextPane();
		// pw stays null until this point, and the pack receives it below.
		pw  = jtp.getWriter();
		jtp.setEditable(false);
		jtp.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		jtp.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 12));
		// construct layout
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(jtp), BorderLayout.CENTER);
		getContentPane().add(jtf, BorderLayout.SOUTH);
		// setup
		validate();
		// pack() gives the frame its size, which the centring below needs.
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1024x768 screen a 340x280 window goes to (342, 244).
		setLocation(((int) screenSize.getWidth() - getWidth()) / 2, ((int) screenSize.getHeight() - getHeight())/ 2);
		setVisible(true);
		setTitle(windowTitle);
		
		// initialise the ApplicationPack
        if (app != null) {
			// The pack gets the writer and pane only after the window is shown, so init() can
			// print to it.
			app.setWriter(pw);
			app.setJTextPane(jtp);
			app.init();
		}
	}
	/**
	 * Do terminate the instance.  win.terminate() have to be called before your program terminates.
	 * 
	 * @throws Exception
	 */
	public void terminate() throws Exception {
        // If destroy() throws, the exception propagates and System.exit is not reached.
        if (app != null) app.destroy();
		System.exit(0);
	}
	/**
	 * Callback method for the Swing component.
	 * 
	 * @param e	Swing event object
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == jtf && app != null) app.cbTextField(jtf);
		} catch (Exception exp) {
			// Callback failures are written to the console pane instead of reaching Swing.
			exp.printStackTrace(pw);
		}
	}
}
