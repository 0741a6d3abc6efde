/*
 * Log writer for DSR that only passes its output stream to RSSLogWriter.
 */
package org.valnerio.rss.dsr;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

public class DSRLogWriter extends RSSLogWriter {
    public DSRLogWriter(OutputStream o) {
        super(o);
    }
}
