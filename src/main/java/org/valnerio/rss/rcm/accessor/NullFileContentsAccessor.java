package org.valnerio.rss.rcm.accessor;

import org.valnerio.rss.http.WebContents;

/**
 * Accepts every call and keeps nothing, so find always returns null and callers must treat null as
 * not found.
 */
public class NullFileContentsAccessor implements ContentsAccessor {

	public void setDSRURI(String name) {
		// do nothing
		return;
	}

	public void init(String filename) {
		// do nothing
		return;
	}

	public void open(String name) {
		// do nothing
		return;
	}

	public void regist(WebContents contents) {
		// do nothing
		return;
	}

	public void unregist(String url) {
		// do nothing
		return;
	}

	public void unregistAll() {
		// do nothing
		return;
	}

	public String find(String url) {
		// do nothing
		return null;
	}

	public void close() {
		// do nothing
		return;
	}
}
