/*
 * Marshals a page with Japanese text, a query string and markup to XML and back, and checks that
 * each field survives.
 */
package org.valnerio.rss.lcmgr.persister;

import java.net.URL;

import junit.framework.TestCase;

import org.valnerio.rss.http.WebContents;

public class XMLPersisterTest extends TestCase {

	public void testRoundTripKeepsURLAndJapaneseText() throws Exception {
		WebContents c = new WebContents();
		c.setURL(new URL("http://127.0.0.1:18070/a.html?x=1"));
		c.setLocation("http://127.0.0.1:18070/a.html?x=1");
		c.setDocument("日本語のページです");
		// A tag, a quoted attribute and an &amp; entity must come through the XML escaping
		// unchanged.
		c.setOriginalDocument("<p>日本語のページです</p>\n<a href=\"b.html\">&amp;</a>");
		c.setResponseCode(200);

		String xml = XMLPersister.marshall(c);
		// Passing the XML through US-ASCII keeps it intact only if marshall escaped every
		// non-ASCII character, so the equal Japanese text afterwards shows that it did.
		WebContents r = XMLPersister.unmarshall(new String(xml.getBytes("US-ASCII"), "US-ASCII"));

		assertEquals(c.getURL(), r.getURL());
		assertEquals(c.getLocation(), r.getLocation());
		assertEquals(c.getDocument(), r.getDocument());
		assertEquals(c.getOriginalDocument(), r.getOriginalDocument());
		assertEquals(200, r.getResponseCode());
	}
}
