/*
 * Collects written bytes until a newline byte or an explicit flush, then decodes them with the
 * platform default charset and appends the text to the end of a Swing text component's document on
 * the event dispatch thread.
 */
package org.valnerio.common.swing;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 書き込まれたバイト列を、改行またはflushのたびに文字列にしてテキストコンポーネントの末尾に追加する。
 */
public class JTextComponentOutputStream extends OutputStream {

    private final JTextComponent component;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public JTextComponentOutputStream(JTextComponent component) {
        this.component = component;
    }

    public synchronized void write(int b) {
        buffer.write(b);
        if (b == '\n') {
            flush();
        }
    }

    public synchronized void flush() {
        if (buffer.size() == 0) {
            return;
        }
        // The buffer is taken and reset under the lock, so each queued append carries only its own
        // snapshot and later writes start empty.
        final String text = buffer.toString();
        buffer.reset();
        // The document is updated on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Document doc = component.getDocument();
                try {
                    doc.insertString(doc.getLength(), text, null);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
