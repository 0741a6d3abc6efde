package org.valnerio.rss.robot;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Needs MariaDB on 127.0.0.1:3306 with the contents table of conf/rss.sql in database rss.
 */
public class RSSWebSpiderRobotTest extends TestCase {

	static final String SITE = "http://127.0.0.1:18070/";
	static final String ACCESSOR = "org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor";
	static final String CONNSTR = "jdbc:mysql://127.0.0.1:3306/rss?user=root&password=";

	private static File conf(String text) throws IOException {
		File f = File.createTempFile("i7robot", ".conf");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/** STANDALONE crawl from ROOT: robots.txt first, disallowed and noindex pages not stored */
	public void testStandaloneCrawl() throws Exception {
		final Map<String, String> site = new HashMap<String, String>();
		site.put("/robots.txt", "User-agent: *\nDisallow: /secret.html\n");
		site.put("/", "<html><body>top <a href=\"a.html\">A</a> <a href=\"/secret.html\">S</a>"
				+ " <a href=\"noindex.html#x\">N</a></body></html>");
		site.put("/a.html", "<html><body><p>日本語 alpha</p><a href=\"/\">top</a></body></html>");
		site.put("/secret.html", "<html><body>secret</body></html>");
		site.put("/noindex.html", "<html><head><meta name=\"robots\" content=\"noindex,follow\"></head>"
				+ "<body>hidden <a href=\"a.html\">A</a></body></html>");
		final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18070), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				requests.add(path);
				String body = site.get(path);
				byte[] b = (body == null ? "" : body).getBytes("UTF-8");
				ex.getResponseHeaders().add("Content-Type",
						path.endsWith(".txt") ? "text/plain" : "text/html; charset=UTF-8");
				ex.sendResponseHeaders(body == null ? 404 : 200, b.length);
				OutputStream o = ex.getResponseBody();
				o.write(b);
				o.close();
			}
		});
		server.start();
		ContentsAccessor store = new ContentsAccessorFactory(ACCESSOR, null, CONNSTR).getAccessor();
		String[] urls = { SITE, SITE + "a.html", SITE + "secret.html", SITE + "noindex.html" };
		try {
			File robot = conf("AGENTS_PER_ROBOT=2\nAGENT_CONNECTION_TIMEOUT=10\n"
					+ "ALLOWED_CONTENT_TYPE=text/html,text/plain\n");
			File navi = conf("RSS_DSR=rmi://127.0.0.1:1170/dsr1\n"
					+ "ROUTING_ALGORITHM=org.valnerio.rss.router.algorithm.LBRoutingAlgorithm\n"
					+ "NAVIGATION_MODE=STANDALONE\nROOT=" + SITE + "\nDEBUG_TRACE_URLS=3\n");
			File lcm = conf("CONTENTS_ACCESSOR=" + ACCESSOR + "\nCONTENTS_CONNSTR=" + CONNSTR + "\n"
					+ "CONTENTS_SENDING_INTERVAL=100\nCONTENTS_CACHE_DIR=" + System.getProperty("java.io.tmpdir") + "\n");
			final String[] args = { "--robot-config=" + robot, "--navigator-config=" + navi, "--lcm-config=" + lcm };
			Thread crawl = new Thread() {
				public void run() {
					try {
						RSSWebSpiderRobot.main(args);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			crawl.setDaemon(true);
			crawl.start();
			crawl.join(30000);
			assertFalse("the crawl did not end", crawl.isAlive());

			assertEquals("/robots.txt", requests.get(0));
			assertFalse(requests.contains("/secret.html"));
			assertTrue(requests.contains("/noindex.html"));
			assertEquals("topASN", store.find(SITE));
			assertEquals("日本語alphatop", store.find(SITE + "a.html"));
			assertNull(store.find(SITE + "secret.html"));
			assertNull(store.find(SITE + "noindex.html"));
		} finally {
			for (String u : urls) {
				store.unregist(u);
			}
			store.close();
			server.stop(0);
		}
	}
}
