package org.valnerio.rss.robot;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;
import org.valnerio.rss.oqs4r.OQS4RLoader;
import org.valnerio.rss.rcm.RSSContentsMngrServiceImpl;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;
import org.valnerio.rss.rcm.accessor.simple.SimpleFileContentsAccessor;
import org.valnerio.rss.rcm.accessor.simple.SimpleFileContentsAccessorTest;
import org.valnerio.rss.router.RNodeClientFactoryImpl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Crawls a site of 4 pages served on 127.0.0.1:18070. Needs MariaDB on 127.0.0.1:3306 with the
 * contents table of conf/rss.sql in database rss.
 */
public class RSSWebSpiderRobotTest extends TestCase {

	static final String SITE = "http://127.0.0.1:18070/";
	static final String DSR = "rmi://127.0.0.1:1170/dsr1";
	static final String ACCESSOR = "org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor";
	static final String CONNSTR = "jdbc:mysql://127.0.0.1:3306/rss?user=root&password=";
	/**
	 * Every page a crawl of the site could store; unregist removes each one before and after a
	 * test.
	 */
	static final String[] URLS = { SITE, SITE + "a.html", SITE + "secret.html", SITE + "noindex.html",
			SITE + "r.html", SITE + "moved.html" };

	/**
	 * Synchronized because the server records requests on its own threads while the test reads the
	 * list.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private ContentsAccessor store;
	/**
	 * Written as AGENTS_PER_ROBOT into the next crawl's config; the redirect test lowers it to 1.
	 */
	private int agents = 2;

	protected void setUp() throws Exception {
		final Map<String, String> site = new HashMap<String, String>();
		// robots.txt disallows /secret.html, which both the root page and r.html link to.
		site.put("/robots.txt", "User-agent: *\nDisallow: /secret.html\n");
		site.put("/", "<html><body>top <a href=\"a.html\">A</a> <a href=\"/secret.html\">S</a>"
				+ " <a href=\"noindex.html#x\">N</a></body></html>");
		site.put("/a.html", "<html><body><p>日本語 alpha</p><a href=\"/\">top</a></body></html>");
		site.put("/secret.html", "<html><body>secret</body></html>");
		// noindex,follow: the page is fetched and its link followed, but assertCrawled expects it
		// not to be stored.
		site.put("/noindex.html", "<html><head><meta name=\"robots\" content=\"noindex,follow\"></head>"
				+ "<body>hidden <a href=\"a.html\">A</a></body></html>");
		site.put("/r.html", "<html><body>r <a href=\"moved.html\">M</a> <a href=\"a.html\">A</a>"
				+ " <a href=\"/secret.html\">S</a></body></html>");
		// Served with an empty body and status 302 and no Location header.
		site.put("/moved.html", "");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18070), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				requests.add(path);
				String body = site.get(path);
				byte[] b = (body == null ? "" : body).getBytes("UTF-8");
				ex.getResponseHeaders().add("Content-Type",
						path.endsWith(".txt") ? "text/plain" : "text/html; charset=UTF-8");
				// The status is 404 for a path not in site, 302 for /moved.html, and 200
				// otherwise; unknown paths send an empty body.
				ex.sendResponseHeaders(body == null ? 404 : path.equals("/moved.html") ? 302 : 200, b.length);
				OutputStream o = ex.getResponseBody();
				o.write(b);
				o.close();
			}
		});
		server.start();
		// A direct handle on the same database the crawl writes to, used to check what was stored
		// and to clear it.
		store = new ContentsAccessorFactory(ACCESSOR, null, CONNSTR).getAccessor();
		unregist();
	}

	/** pages of the site stored earlier, by a crawl of the README's example site on the same port */
	private void unregist() throws Exception {
		for (String u : URLS) {
			store.unregist(u);
		}
	}

	protected void tearDown() throws Exception {
		unregist();
		store.close();
		server.stop(0);
	}

	/** runs the robot as its main does, with the navigator and lcmgr settings given */
	private void crawl(String navigator, String lcm) throws Exception {
		// Each config is written to a file and passed as a path. DEBUG_TRACE_URLS, SYNC_INTERVAL
		// and the routing algorithm are fixed, and the caller appends the navigator mode and the
		// lcmgr store.
		final String[] args = { "--robot-config=" + ObjectQueueServerImplTest.file("AGENTS_PER_ROBOT=" + agents + "\nAGENT_CONNECTION_TIMEOUT=10\n"
				+ "ALLOWED_CONTENT_TYPE=text/html,text/plain\n"),
				"--navigator-config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\nDEBUG_TRACE_URLS=3\nSYNC_INTERVAL=200\n"
						+ "ROUTING_ALGORITHM=org.valnerio.rss.router.algorithm.LBRoutingAlgorithm\n" + navigator),
				"--lcm-config=" + ObjectQueueServerImplTest.file("CONTENTS_SENDING_INTERVAL=100\nCONTENTS_CACHE_DIR="
						+ System.getProperty("java.io.tmpdir") + "\n" + lcm) };
		// main runs on a daemon thread so that a crawl that never ends cannot keep the JVM alive;
		// join waits at most 30 s, and the assertion fails if the thread is still running.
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
	}

	/** robots.txt first; the disallowed page is not fetched, the noindex page is not stored */
	private void assertCrawled() throws Exception {
		// The first request must be robots.txt, so the rules are read before any page is fetched.
		assertEquals("/robots.txt", requests.get(0));
		assertFalse(requests.contains("/secret.html"));
		assertTrue(requests.contains("/noindex.html"));
		// Pages are sent to the store asynchronously, so this waits up to 5 s for a.html before
		// checking.
		for (int i = 0; i < 50 && store.find(SITE + "a.html") == null; i++) {
			Thread.sleep(100);
		}
		// Stored text is the page's text with tags and spaces removed: "top", "A", "S", "N" become
		// "topASN", and a.html's "日本語 alpha" and "top" become "日本語alphatop".
		assertEquals("topASN", store.find(SITE));
		assertEquals("日本語alphatop", store.find(SITE + "a.html"));
		assertNull(store.find(SITE + "secret.html"));
		assertNull(store.find(SITE + "noindex.html"));
	}

	public void testStandaloneCrawl() throws Exception {
		crawl("NAVIGATION_MODE=STANDALONE\nROOT=" + SITE + "\n",
				"CONTENTS_ACCESSOR=" + ACCESSOR + "\nCONTENTS_CONNSTR=" + CONNSTR + "\n");
		assertCrawled();
	}

	/** a redirect that names no Location is not stored with the page the agent fetched before it */
	public void testRedirectIsNotStoredWithPreviousPage() throws Exception {
		// One agent fetches r.html and then moved.html in turn, which is the case where the
		// redirect could be stored with the page fetched before it.
		agents = 1;
		crawl("NAVIGATION_MODE=STANDALONE\nROOT=" + SITE + "r.html\n",
				"CONTENTS_ACCESSOR=" + ACCESSOR + "\nCONTENTS_CONNSTR=" + CONNSTR + "\n");
		assertTrue(requests.contains("/moved.html"));
		for (int i = 0; i < 50 && store.find(SITE + "a.html") == null; i++) {
			Thread.sleep(100);
		}
		// "r M A S" from r.html is stored as "rMAS", and nothing is stored under moved.html.
		assertEquals("rMAS", store.find(SITE + "r.html"));
		assertNull(store.find(SITE + "moved.html"));
	}

	/** the simple-file store keeps the crawled pages after the robot has ended */
	public void testStandaloneCrawlToFiles() throws Exception {
		File dir = Files.createTempDirectory("rcm").toFile();
		try {
			crawl("NAVIGATION_MODE=STANDALONE\nROOT=" + SITE + "\n", "CONTENTS_ACCESSOR="
					+ SimpleFileContentsAccessor.class.getName() + "\nCONTENTS_CONNSTR=" + new File(dir, "contents") + "\n");
			// stored() reads the files after the robot has ended; it finds the page only if the
			// robot closed the store.
			assertEquals("topASN", SimpleFileContentsAccessorTest.stored(dir, SITE));
			assertEquals("日本語alphatop", SimpleFileContentsAccessorTest.stored(dir, SITE + "a.html"));
		} finally {
			SimpleFileContentsAccessorTest.delete(dir);
		}
	}

	/** the RNCF hands the site to the robot, and the pages go to MySQL through the RCM */
	public void testDistributedCrawl() throws Exception {
		// The registry and the services are created before the crawl, so the robot in DISTRIB mode
		// can find the factory and the RCM through the DSR.
		Registry registry = LocateRegistry.createRegistry(1170);
		RSSDistributedServiceRegistryImpl.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\n") });
		OQS4RLoader.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\nPREPARED_CONNECTIONS=1\n") });
		RSSContentsMngrServiceImpl rcm = new RSSContentsMngrServiceImpl(ObjectQueueServerImplTest.file("RSS_DSR=" + DSR
				+ "\nCONTENTS_CONNSTR=" + CONNSTR + "\nREGISTER_SERVICE_PREFIX=rmi://127.0.0.1:1170/RCMREG_\n"
				+ "CONTENTS_SENDING_INTERVAL=100\n"));
		rcm.startModule();
		RNodeClientFactoryImpl rncf = new RNodeClientFactoryImpl(ObjectQueueServerImplTest.file("RSS_DSR=" + DSR
				+ "\nRSS_FACTORY_DEFAULT_URLS=" + SITE + "\nROUTING_IP_RANGES=127.0.0.0/8\n"));
		rncf.startModule();
		try {
			// There is no ROOT here: the start URL comes from the factory, and the lcmgr config
			// names only the DSR, so pages reach the database through the RCM.
			crawl("NAVIGATION_MODE=DISTRIB\n", "RSS_DSR=" + DSR + "\n");
			assertCrawled();
		} finally {
			// Stops the factory, the RCM, the queue server and the DSR, and then unexports the
			// registry to free port 1170.
			rncf.shutdown(true);
			rcm.shutdown(true);
			((Service) LookupFactory.getLookup(DSR).lookup(40)).shutdown(true);
			((Service) Naming.lookup(DSR)).shutdown(true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
