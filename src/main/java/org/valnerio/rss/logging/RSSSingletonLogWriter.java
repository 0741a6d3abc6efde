/*
 * Sends all log output through one static writer, which starts on standard error and which
 * setLogWriter can replace for the whole program.
 */
package org.valnerio.rss.logging;

/**
 * @use  class for RSS system log out putter.
 */
public class RSSSingletonLogWriter {
	private static  RSSLogWriter writer = new RSSLogWriter(System.err);

	public static void setLogWriter(RSSLogWriter logWriter) {
		writer = logWriter;
	}

	public static synchronized  void write(Exception e) {
		writer.write(e);
	}

	public static synchronized  void write(String logs) {
		writer.write(logs);
	}

	/**
	 * Sets a flag on the current writer only, so a later setLogWriter call drops this setting.
	 */
	public static void setLoggingMode(boolean loggingMode) {
		writer.loggingMode = loggingMode;
	}

	public static void enableEchoMode(boolean echoMode) {
		writer.outToStdErr = echoMode;
	}
}
