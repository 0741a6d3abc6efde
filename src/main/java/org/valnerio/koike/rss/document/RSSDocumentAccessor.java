/*
 * DocumentAccessor that keeps the ContentsFinder it was given; getDocument returns null for every
 * key, and close only sets the flag that isClosed reports.
 */
package org.valnerio.koike.rss.document;

import org.valnerio.koike.core.document.Document;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.rss.rcm.ContentsFinder;

public class RSSDocumentAccessor implements DocumentAccessor {
    protected ContentsFinder finder = null;
    private boolean closed = false;

    public RSSDocumentAccessor(ContentsFinder finder) throws Exception {
        this.finder = finder;
    }

    public Document getDocument(String key) throws Exception {
        return null;
    }

    public void close() throws Exception {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
