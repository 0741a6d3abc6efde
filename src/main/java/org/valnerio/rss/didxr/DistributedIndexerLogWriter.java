/*
 * Log writer for the distributed indexer that only passes its output stream on to RSSLogWriter.
 */
package org.valnerio.rss.didxr;

import java.io.OutputStream;

import org.valnerio.rss.logging.RSSLogWriter;

public class DistributedIndexerLogWriter extends RSSLogWriter {
        public DistributedIndexerLogWriter(OutputStream o) {
        super(o);
    }
}
