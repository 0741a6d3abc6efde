package org.valnerio.rss.logging;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * @use  base class of the RSS log writers; writes one time-stamped line per call.
 */
public class RSSLogWriter {
	/* falseなら何も書き出さない */
	boolean loggingMode = true;
	/* trueなら標準エラー出力にも書き出す */
	boolean outToStdErr = false;

	private final PrintStream out;

	public RSSLogWriter(OutputStream o) {
		out = new PrintStream(o, true);
	}

	public synchronized void write(String logs) {
		if (!loggingMode)
			return;
		String line = new Date() + " " + logs;
		out.println(line);
		if (outToStdErr)
			System.err.println(line);
	}

	public synchronized void write(Exception e) {
		if (!loggingMode)
			return;
		write(e.toString());
		e.printStackTrace(out);
	}
}
