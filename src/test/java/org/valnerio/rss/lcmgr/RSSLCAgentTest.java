/*
 * Runs an RSSLCAgent over a config with one cache file entry pointing at a missing file and one
 * page held in memory. A ContentsRegister stub records the URLs it is given. The test waits for a
 * send, checks the agent thread is still running, stops it, and expects only the in-memory page to
 * have been registered.
 */
package org.valnerio.rss.lcmgr;

import java.io.File;
import java.util.List;
import java.util.Vector;

import junit.framework.TestCase;

import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;
import org.valnerio.rss.rcm.ContentsRegister;

public class RSSLCAgentTest extends TestCase {

	static WebContents page(String url) {
		WebContents c = new WebContents();
		c.setLocation(url);
		c.setDocument("page");
		c.setOriginalDocument("page");
		return c;
	}

	/** a cache file that cannot be read is skipped, and the agent goes on sending the pages in memory */
	public void testUnreadableCacheFileSkipped() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		// A 50 ms sending interval keeps the wait short.
		RSSLCConfig cfg = new RSSLCConfig(ObjectQueueServerImplTest.file("CONTENTS_SENDING_INTERVAL=50\nCONTENTS_CACHE_DIR=" + dir + "\n"));
		// A Vector, because the agent thread adds URLs while the test thread reads them.
		final List<String> sent = new Vector<String>();
		cfg.cr = new ContentsRegister() {
			public String getRegisterName() { return "test"; }
			public void registContents(WebContents c) { sent.add(c.getLocation()); }
			public boolean isRegistered(String url) { return sent.contains(url); }
			public void unregistContents(String url) { }
			public void unregistAll() { }
			public void shutdown() { }
		};
		cfg.fileEntries.add(new CacheFileEntry(page("http://127.0.0.1/lost.html"), new File(dir, "rss-no-such-cache-file").getPath()));
		cfg.memCache.add(page("http://127.0.0.1/1.html"));
		RSSLCAgent agent = new RSSLCAgent(cfg, null);
		agent.start();
		// Polls up to 40 times at 50 ms each, about two seconds, and stops as soon as anything has
		// been sent.
		for (int i = 0; i < 40 && sent.isEmpty(); i++) Thread.sleep(50);
		// The agent must still be running after the failed file read.
		assertTrue(agent.isAlive());
		agent.done();
		// done asks the agent to stop, and join then waits at most five seconds for it.
		agent.join(5000);
		assertEquals("[http://127.0.0.1/1.html]", sent.toString());
	}
}
