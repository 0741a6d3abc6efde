package org.valnerio.rss.idxsv;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

/**
 * Log writer for the index server; output goes to the given stream through RSSLogWriter.
 */
public class RSSIndexServerLogWriter extends RSSLogWriter {
  public RSSIndexServerLogWriter(OutputStream o) {
    super(o);
  }
}
