/*
 * Checks the updater's download path: a local HTTP server on port 18070 serves 100000 known bytes
 * at /dist/rss1b.jar, main runs with that base URL, and the file named by RSS_CLASSFILE must then
 * hold exactly those bytes.
 */
package org.valnerio.rss.tools.update;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import junit.framework.TestCase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RSSUpdateTest extends TestCase {

	/** RSSUpdate baseURL downloads baseURL + rss1b.jar into ./rss1b.jar */
	public void testDownloadsJarFromBaseURL() throws Exception {
		final byte[] jar = new byte[100000];
		// The byte cast keeps the low eight bits, so the pattern repeats every 256 bytes; index
		// 300 holds 44.
		for (int i = 0; i < jar.length; i++) jar[i] = (byte) i;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18070), 0);
		server.createContext("/dist/rss1b.jar", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				ex.sendResponseHeaders(200, jar.length);
				OutputStream o = ex.getResponseBody();
				o.write(jar);
				o.close();
			}
		});
		server.start();
		File f = new File(RSSUpdate.RSS_CLASSFILE);
		// A leftover file from an earlier run would let the comparison pass without any download,
		// so the test stops here instead.
		assertFalse("rss1b.jar already exists", f.exists());
		try {
			RSSUpdate.main(new String[] { "http://127.0.0.1:18070/dist/" });
			assertTrue(Arrays.equals(jar, Files.readAllBytes(f.toPath())));
		} finally {
			// Runs even when an assertion fails, freeing the port and removing the file so the
			// next run's precondition holds.
			server.stop(0);
			f.delete();
		}
	}

	/** without a base URL, the jar is fetched over HTTPS */
	public void testDefaultBaseURLIsHTTPS() {
		assertTrue(RSSUpdate.RSS_CLASSFILE_URL.startsWith("https://"));
	}
}
