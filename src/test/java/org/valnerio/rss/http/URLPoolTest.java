/*
 * Checks that URLPool pages through hosts by index and length, and that reading a host's URLs
 * works while another thread keeps changing them.
 */
package org.valnerio.rss.http;

import java.util.Arrays;
import java.util.ConcurrentModificationException;

import junit.framework.TestCase;

public class URLPoolTest extends TestCase {

	/** domains(idx, len) pages through the hosts from idx */
	public void testDomainsFromIndex() throws Exception {
		URLPool pool = new URLPool();
		pool.add(new String[] { "http://a.example/", "http://b.example/", "http://c.example/" });
		String[] all = pool.domains();
		// domains(1, 2) gives the second and third hosts. domains(2, 5) asks past the end and gets
		// only the one host left, so an overlong length is cut short.
		assertEquals(Arrays.asList(all[1], all[2]), Arrays.asList(pool.domains(1, 2)));
		assertEquals(Arrays.asList(all[2]), Arrays.asList(pool.domains(2, 5)));
	}

	/** urls(host) can be read while another thread adds and removes URLs of that host */
	public void testURLsWhileChanged() throws Exception {
		final URLPool pool = new URLPool();
		pool.add("http://a.example/0");
		Thread writer = new Thread() {
			public void run() {
				try {
					// Each round adds one URL and removes the previous one, so the host always
					// keeps one or two URLs. 200000 rounds keep the set changing long enough for
					// the reader loop to overlap.
					for (int i = 1; i < 200000; i++) {
						pool.add("http://a.example/" + i);
						pool.remove("http://a.example/" + (i - 1));
					}
				} catch (Exception e) { }
			}
		};
		writer.start();
		try {
			while (writer.isAlive()) {
				// Any ConcurrentModificationException fails the test, and the join in finally
				// makes sure the writer finishes before the test ends.
				pool.urls("a.example");
			}
		} catch (ConcurrentModificationException e) {
			fail("urls threw " + e);
		} finally {
			writer.join();
		}
	}
}
