/*
 * Checked exception raised when an RSS server object is called while in a state that cannot serve
 * the call.
 */
package org.valnerio.rss;

public class IllegalObjectStateException extends Exception {

	/**
	 * === org.valnerio.rss.IllegalObjectStateException ==================
	 * 
	 * RSSサーバ内部で使用されるオブジェクトの呼び出しが，使用不能のステートで
	 * あるということで例外とする．
	 * 
	 * 
	 */
	private static final long serialVersionUID = 3090511217313902675L;

	public IllegalObjectStateException() {
		super();
	}

	public IllegalObjectStateException(String message) {
		super(message);
	}

	/**
	 * Keeps the given exception as the standard cause.
	 */
	public IllegalObjectStateException(Exception cause) {
		super(cause);
	}

}
