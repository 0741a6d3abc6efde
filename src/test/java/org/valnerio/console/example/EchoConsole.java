/*
 * getKeyPressListener writes the greeting and first prompt, then returns a fresh instance bound to
 * the Document. That instance maps each key press to a Document call or a clipboard transfer. main
 * only builds the window around a ConsolePanel.
 */
package org.valnerio.console.example;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.valnerio.console.ConsoleConfig;
import org.valnerio.console.Document;
import org.valnerio.console.event.ConsoleEventObject;
import org.valnerio.console.event.CopyListener;
import org.valnerio.console.event.KeyPressListener;
import org.valnerio.console.event.ListenerFactory;
import org.valnerio.console.event.PasteListener;
import org.valnerio.console.gui.ConsolePanel;

/**
 * The README's console example: opens a ConsolePanel with the settings of bundle "echoconsole"
 * and echoes each line entered. It is also that bundle's LISTENER_FACTORY_CLASS: its listener
 * edits the Document from the keys, copies the selection on Ctrl+C and pastes on Ctrl+V.
 */
public class EchoConsole implements ListenerFactory, KeyPressListener, CopyListener, PasteListener{
    /**
     * Set only on instances made by getKeyPressListener; onKeyPressed and onPaste need it.
     */
    private Document doc;

    public KeyPressListener getKeyPressListener(Document d){
        EchoConsole listener = new EchoConsole();
        listener.doc = d;
        // The greeting and first prompt go in once, when the panel asks for its listener.
        d.insert("Type a line and press Enter.");
        d.CRLF();
        d.prompt();
        return listener;
    }

    public void onKeyPressed(ConsoleEventObject event){
        KeyEvent key = event.getKeyEvent();
        char c = event.getKeyChar();
        if(key.isControlDown() && event.getKeyCode() == KeyEvent.VK_C){
            ConsoleEventObject copy = new ConsoleEventObject(key, ConsoleEventObject.E_COPY);
            // The selected text of the text component the key came from; onCopy skips a null
            // selection.
            copy.setClipBoard(((JTextComponent)key.getComponent()).getSelectedText());
            this.onCopy(copy);
        }else if(key.isControlDown() && event.getKeyCode() == KeyEvent.VK_V){
            ConsoleEventObject paste = new ConsoleEventObject(key, ConsoleEventObject.E_PASTE);
            try{
                paste.setClipBoard((String)Toolkit.getDefaultToolkit().getSystemClipboard()
                                   .getData(DataFlavor.stringFlavor));
            }catch(Exception e){
                // Any clipboard failure, such as content that is not text, drops the key press.
                return;
            }
            this.onPaste(paste);
        }else if(event.getKeyCode() == KeyEvent.VK_ENTER){
            // CRLF ends the typed line, which getCommitedLine then returns; ConsolePanelTest
            // expects "> hi" followed by "echo: hi" and a new prompt.
            doc.CRLF();
            doc.insert("echo: " + doc.getCommitedLine());
            doc.CRLF();
            doc.prompt();
        }else if(event.getKeyCode() == KeyEvent.VK_BACK_SPACE){
            doc.backSpace();
        }else if(event.getKeyCode() == KeyEvent.VK_LEFT){
            doc.moveToLeft();
        }else if(event.getKeyCode() == KeyEvent.VK_RIGHT){
            doc.moveToRight();
        }else if(c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c) && !key.isControlDown()){
            // Only printable characters typed without Ctrl get here; other Ctrl keys and control
            // characters such as tab are ignored.
            doc.insert(c);
        }
    }

    public void onCopy(ConsoleEventObject event){
        if(event.getClipBoard() != null){
            Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(event.getClipBoard()), null);
        }
    }

    public void onPaste(ConsoleEventObject event){
        doc.insert(event.getClipBoard());
    }

    public static void main(String[] args) throws Exception{
        ConsoleConfig cfg = new ConsoleConfig("echoconsole");
        ConsolePanel panel = new ConsolePanel(cfg);
        JFrame frame = new JFrame(cfg.getWindowTitle());
        frame.getContentPane().add(panel);
        // Title and size come from the echoconsole bundle's settings.
        frame.setSize(cfg.getWindowWidth(), cfg.getWindowHeight());
        // Closing the window ends the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
