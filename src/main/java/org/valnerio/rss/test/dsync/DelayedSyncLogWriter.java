/*
 * Log writer that only hands the given GUI output stream to its RSSLogWriter parent.
 */
package org.valnerio.rss.test.dsync;

import org.valnerio.common.swing.JTextComponentOutputStream;
import org.valnerio.rss.logging.RSSLogWriter;

public class DelayedSyncLogWriter extends RSSLogWriter {
	
	public DelayedSyncLogWriter(JTextComponentOutputStream guiout) {
		super(guiout);
	}
}
