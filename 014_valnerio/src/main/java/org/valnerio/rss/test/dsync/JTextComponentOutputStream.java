package org.valnerio.rss.test.dsync;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 書き込まれたバイト列を行単位でテキストコンポーネントの末尾に追加する出力ストリーム。
 * 文字コードはプラットフォームのデフォルトを使う。
 */
public class JTextComponentOutputStream extends OutputStream {

	private final JTextComponent text;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public JTextComponentOutputStream(JTextComponent tc) {
		this.text = tc;
	}

	public synchronized void write(int b) {
		line.write(b);
		if (b == '\n') {
			flush();
		}
	}

	/**
	 * 溜まっているバイト列をコンポーネントに追加する。
	 */
	public synchronized void flush() {
		if (line.size() == 0) {
			return;
		}
		Document doc = text.getDocument();
		try {
			doc.insertString(doc.getLength(), line.toString(), null);
		} catch (BadLocationException e) {
			// 末尾への追加なので起こらない
		}
		line.reset();
		text.setCaretPosition(doc.getLength());
	}
}
