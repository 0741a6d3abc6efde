/*
 * Checked exception raised when a master property value is malformed.
 */
package org.valnerio.rss;

public class RSSValueFormatException extends Exception {

	/**
	 * === org.valnerio.rss.RSSValueFormatException ======================
	 * 
	 * マスタプロパティの値がおかしいときに例外とする．
	 * 
	 * 
	 */
	private static final long serialVersionUID = 3887141432040559019L;

	public RSSValueFormatException() {
		super();
	}

	public RSSValueFormatException(String message) {
		super(message);
	}

	/**
	 * Keeps the given exception as the standard cause.
	 */
	public RSSValueFormatException(Exception cause) {
		super(cause);
	}

}
