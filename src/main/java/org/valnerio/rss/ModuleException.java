/*
 * Checked exception for failures in an RSS submodule.
 */
package org.valnerio.rss;

public class ModuleException extends Exception {

	/**
	 * === org.valnerio.rss.ModuleException ==============================
	 * 
	 * 
	 * RSSサブモジュールの処理中に例外が発生した場合にこの例外をthrowする
	 * 
	 * 
	 */
	private static final long serialVersionUID = -3361748405137085648L;

	private Exception source = null;

	public ModuleException() {
		super();
		source = null;
	}

	public ModuleException(String message) {
		super(message);
		source = null;
	}

	/**
	 * Passes only the cause's message to the superclass and holds the cause in source instead, so
	 * getCause stays null; a null cause throws NullPointerException here.
	 */
	public ModuleException(Exception cause) {
		super(cause.getMessage());
		source = cause;
	}

	/**
	 * 引き起こした例外を返す
	 * 
	 * @return 引き起こした例外．存在しなければnullを返す．
	 */
	public Exception getSource() {
		return source;
	}

}
