/*
 * Drives ConsolePanel and Document without showing a window, calling key listeners directly and
 * comparing the text area's content.
 */
package org.valnerio.console.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

import junit.framework.TestCase;

import org.valnerio.console.ConsoleConfig;
import org.valnerio.console.Document;

/**
 * Builds the panel of the README's example from its bundle and types into it, without a display.
 */
public class ConsolePanelTest extends TestCase {

	public void testKeysEditTheLineAndEnterCommitsIt() throws Exception {
		ConsolePanel panel = new ConsolePanel(new ConsoleConfig("echoconsole"));
		JTextArea text = panel.getTextArea();
		press(text, KeyEvent.VK_H, 'h');
		press(text, KeyEvent.VK_X, 'x');
		// Backspace removes the x, so Enter commits "hi".
		press(text, KeyEvent.VK_BACK_SPACE, '\b');
		press(text, KeyEvent.VK_I, 'i');
		press(text, KeyEvent.VK_ENTER, '\n');
		assertEquals("Type a line and press Enter.\n> hi\necho: hi\n> ", text.getText());
	}

	public void testLineBeginAndCommitOnFirstLineOfText() {
		JTextArea text = new JTextArea();
		Document doc = new Document(text, "> ");
		doc.prompt();
		doc.insert("abc");
		// Line begin is just after the prompt, so X lands between "> " and "abc".
		doc.moveToLineBegin();
		doc.insert('X');
		doc.CRLF();
		assertEquals("> Xabc\n", text.getText());
		// The committed line leaves out the prompt.
		assertEquals("Xabc", doc.getCommitedLine());
	}

	private static void press(JTextArea text, int code, char c) {
		// A KEY_PRESSED event sent straight to every registered KeyListener, bypassing the event
		// queue.
		KeyEvent e = new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, code, c);
		KeyListener[] listeners = text.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyPressed(e);
		}
	}
}
