/*
 * Checked exception marking a problem the RSS server finds while starting up.
 */
package org.valnerio.rss;

public class RSSIllegalConfigException extends Exception {

	/**
	 * === org.valnerio.rss.RSSIllegalConfigException ====================
	 * 
	 * RSSが起動時に異常を発見したときに，例外としてマークする．
	 * 
	 * 
	 */
	private static final long serialVersionUID = 9061045188490742210L;

	public RSSIllegalConfigException() {
		super();
	}

	public RSSIllegalConfigException(String message) {
		super(message);
	}

	/**
	 * Keeps the given exception as the standard cause.
	 */
	public RSSIllegalConfigException(Exception cause) {
		super(cause);
	}

}
