/*
 * Checked exception raised when a master property value the server needs is absent.
 */
package org.valnerio.rss;

public class RSSNullValueException extends Exception {

	/**
	 * === org.valnerio.rss.RSSNullValueException =======================
	 * 
	 * 
	 * サーバ内部で必要とされる値のマスタプロパティが存在しない時に発行される
	 * 例外をラップするクラス
	 * 
	 * 
	 */
	private static final long serialVersionUID = 4731231787742831451L;

	public RSSNullValueException() {
		super();
	}

	public RSSNullValueException(String message) {
		super(message);
	}

	/**
	 * Stores the given exception as the cause; the message becomes the cause's toString.
	 */
	public RSSNullValueException(Exception cause) {
		super(cause);
	}

}
