/*
 * Builds the console view: a read-only, line-wrapped JTextArea in a scroll pane, styled from a
 * ConsoleConfig, with a Document for the input line and a key listener from the configured
 * ListenerFactory. Keys reach the text only through that listener, since the area itself isn't
 * editable. Output written through getOutputStream or getPrintWriter goes to a
 * JTextComponentOutputStream built on the text area alone, not on the Document.
 */
package org.valnerio.console.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.valnerio.common.swing.JTextComponentOutputStream;
import org.valnerio.console.ConsoleConfig;
import org.valnerio.console.Document;
import org.valnerio.console.event.ListenerFactory;
import org.valnerio.console.event.handler.KeyPressEventHandler;

public class  ConsolePanel extends JPanel{
    private JTextArea 			textarea;
    private JTextComponentOutputStream out;
    private PrintWriter 		pw;
    private Document			document;
    
    private ConsoleConfig		config;
    /**
     * Any failure loading the listener factory class propagates out of this constructor.
     */
    public ConsolePanel(ConsoleConfig cfg) throws Exception{
        super();
        this.config = cfg;
        this.init();
        
    }

    protected void init() throws Exception{
        Font font;

        textarea = new JTextArea();
        textarea.setEditable(false);
        textarea.setLocale(Locale.JAPANESE);
        font = new Font(this.config.getFontFamily(), Font.PLAIN, 12);
        textarea.setBackground(this.config.getBackgroundColor());
        textarea.setForeground(this.config.getForegroundColor());
        textarea.setCaretColor(this.config.getForegroundColor());
        textarea.setFont(font);

        textarea.getCaret().setVisible(true);
        textarea.getCaret().setSelectionVisible(true);

        // The Document must exist before the factory is asked for a listener, because the listener
        // is bound to it.
        document = new Document(textarea, this.config.getPromptString());
        
        //イベントリスナー登録
        ListenerFactory factory = this.config.getListenerFactory();

        textarea.setLineWrap(true);
        textarea.addKeyListener(new KeyPressEventHandler(factory.getKeyPressListener(document)));
        
        out = new JTextComponentOutputStream(textarea);
        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(textarea), BorderLayout.CENTER);
        this.setVisible(true);
        this.validate();
    }

    /**
     * The writer is made once and shared, so all callers print through one buffer, which crlf
     * flushes.
     */
    public PrintWriter getPrintWriter(){
        if (pw == null) {
            pw = new PrintWriter(out);
        }
        return pw;
    }

    public OutputStream getOutputStream(){
        return out;
    }
    
    public void crlf(){
        this.getPrintWriter().print("\n");
        this.getPrintWriter().flush();
    }

    public JTextArea getTextArea(){
        return textarea;
    }
    
    /**
     * Only the text is emptied; the Document's ptr and committed line keep their values.
     */
    public void clear(){
        this.textarea.setText("");
    }
}
