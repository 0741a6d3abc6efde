/*
 * Checked exception with the usual message and cause constructors; it adds no state.
 */
package org.valnerio.rss.dsr;

public class AlreadyTracedException extends Exception {

	private static final long serialVersionUID = 6346477665877740940L;

	public AlreadyTracedException() {
		super();
	}

	public AlreadyTracedException(String message) {
		super(message);
	}

	public AlreadyTracedException(Exception cause) {
		super(cause);
	}

}
