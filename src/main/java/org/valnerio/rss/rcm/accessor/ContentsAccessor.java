/*
 * Defines the operations for storing, finding and removing web contents keyed by URL in a named
 * store, with open, init and close around them.
 */
package org.valnerio.rss.rcm.accessor;

import org.valnerio.rss.http.WebContents;

public interface ContentsAccessor {

	public void setDSRURI(String name);
	public void init(String filename);
	public void open(String name);
	public void regist(WebContents contents);
	public void unregist(String url);
	public void unregistAll();
	public String find(String url);
	public void close();	
}
