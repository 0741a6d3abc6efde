/*
 * Starts a DSR, OQS4R and an RCM in one JVM on an RMI registry at port 1150, and follows one page
 * from registration through the queue, remote lookup and cleaning. It then starts a second RCM on
 * the simple-file store and checks that it keeps its page after shutdown. A separate test checks
 * that a register with a one-slot queue refuses a second page. Each config is written to a file by
 * ObjectQueueServerImplTest.file and passed as a path.
 */
package org.valnerio.rss.rcm;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import junit.framework.TestCase;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;
import org.valnerio.rss.oqs4r.OQS4RLoader;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessorTest;
import org.valnerio.rss.rcm.accessor.simple.SimpleFileContentsAccessor;
import org.valnerio.rss.rcm.accessor.simple.SimpleFileContentsAccessorTest;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.test.rcmax.RemoteContentsAccessorTest;
import org.valnerio.rss.tools.rcm.RSSRemoteContentsMgr;

/**
 * DSR, OQS4R and the RCM on MySQL over an in-JVM registry; needs MariaDB as DbmysqlContentsAccessorTest.
 */
public class RSSContentsMngrServiceImplTest extends TestCase {

	private static final String URL = "rmi://127.0.0.1:1150/";
	private static final String DSR = URL + "dsr1";

	/** a page registered through the RCM is stored, its id is queued to OQS4R, and the tools find and delete it;
	 * an RCM on the simple-file store keeps its pages after it has stopped */
	public void testRegistFindQueueAndClean() throws Exception {
		// The registry must exist before the DSR and queue server bind under URL, and it is
		// unexported last in finally so the port is freed.
		Registry registry = LocateRegistry.createRegistry(1150);
		RSSDistributedServiceRegistryImpl.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\n") });
		OQS4RLoader.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\nCACHE_EXPIRE_MSEC=60000\nPREPARED_CONNECTIONS=1\n") });
		RSSContentsMngrServiceImpl rcm = new RSSContentsMngrServiceImpl(ObjectQueueServerImplTest.file("RSS_DSR=" + DSR
				+ "\nCONTENTS_CONNSTR=" + DbmysqlContentsAccessorTest.CONNSTR
				+ "\nREGISTER_SERVICE_PREFIX=" + URL + "RCMREG_\nCONTENTS_SENDING_INTERVAL=100\n"));
		rcm.startModule();
		Lookup lookup = LookupFactory.getLookup(DSR);
		try {
			String url = "http://127.0.0.1:18050/i5/rcm.html";
			((RSSContentsMngrService) lookup.lookup(20)).getRegister().registContents(
					DbmysqlContentsAccessorTest.page(url, "日本語のページ"));

			OQSConnection queue = ((ObjectQueueServer) lookup.lookup(40)).getConnection();
			Object id = null;
			// The page reaches the queue asynchronously, every CONTENTS_SENDING_INTERVAL=100, so
			// the loop polls up to 100 times at 100 ms, about 10 s, and leaves id null if nothing
			// arrives.
			for (int i = 0; i < 100 && id == null; i++) {
				Thread.sleep(100);
				id = queue.next(true);
			}
			// The queued id must end with "*" plus the URL as filtered by data filter 1.
			// String.valueOf turns a null id into "null", so a timeout still produces a readable
			// message.
			assertTrue(String.valueOf(id), String.valueOf(id).endsWith("*" + DataFilterFactory.getFilter(1).filterURL(url)));

			RemoteContentsAccessorTest finder = new RemoteContentsAccessorTest(DSR);
			assertEquals("日本語のページ", finder.find(url));
			assertNull(finder.find("http://127.0.0.1:18050/i5/unknown.html"));

			// The cleaning tool runs in DISTRIB mode with the DSR as its connect string; after
			// clean the page can no longer be found remotely.
			new RSSRemoteContentsMgr(ObjectQueueServerImplTest.file("NAVIGATION_MODE=DISTRIB\nCONTENTS_CONNSTR=" + DSR + "\n")).clean();
			assertNull(finder.find(url));

			// The second RCM stores in dir/contents through SimpleFileContentsAccessor and uses
			// its own RCMFILE_ service prefix, so its names do not clash with the first RCM's
			// RCMREG_.
			File dir = Files.createTempDirectory("rcm").toFile();
			RSSContentsMngrServiceImpl files = new RSSContentsMngrServiceImpl(ObjectQueueServerImplTest.file("RSS_DSR=" + DSR
					+ "\nCONTENTS_ACCESSOR=" + SimpleFileContentsAccessor.class.getName() + "\nCONTENTS_CONNSTR=" + new File(dir, "contents")
					+ "\nREGISTER_SERVICE_PREFIX=" + URL + "RCMFILE_\nCONTENTS_SENDING_INTERVAL=100\n"));
			files.startModule();
			files.getRegister().registContents(DbmysqlContentsAccessorTest.page(url, "日本語のページ"));
			// Waits up to 50 × 100 ms until the file store returns the page, so the page is stored
			// before shutdown.
			for (int i = 0; i < 50 && files.getFinder().getContents(url) == null; i++) {
				Thread.sleep(100);
			}
			// stored() reads the index with a B-tree of its own, which finds the URL only after
			// the writer has closed the store, so shutdown must come before the assertion.
			files.shutdown(true);
			assertEquals("日本語のページ", SimpleFileContentsAccessorTest.stored(dir, url));
			SimpleFileContentsAccessorTest.delete(dir);
		} finally {
			// Services stop in reverse order of start: RCM, queue server, DSR, and then the
			// registry.
			rcm.shutdown(true);
			((Service) lookup.lookup(40)).shutdown(true);
			((Service) Naming.lookup(DSR)).shutdown(true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/** a register whose queue is full refuses the page and tells its caller */
	public void testFullQueueRefused() throws Exception {
		// CONTENTS_QUEUE_SIZE=1 with a 600000 ms sending interval keeps the first page in the
		// queue, so the second call finds it full and must throw RemoteException.
		RCMContentsRegisterImpl register = new RCMContentsRegisterImpl("RCMREG_full", new RSSRCMConfig(ObjectQueueServerImplTest.file(
				"CONTENTS_CONNSTR=" + DbmysqlContentsAccessorTest.CONNSTR + "\nCONTENTS_QUEUE_SIZE=1\nCONTENTS_SENDING_INTERVAL=600000\n")),
				new org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor());
		try {
			register.registContents(DbmysqlContentsAccessorTest.page("http://127.0.0.1:18050/i5/1.html", "1"));
			try {
				register.registContents(DbmysqlContentsAccessorTest.page("http://127.0.0.1:18050/i5/2.html", "2"));
				fail("the second page went into a full queue");
			} catch (RemoteException e) {
			}
		} finally {
			// The register is stopped and unexported in finally so its RMI export is released even
			// when the assertion fails.
			register.stop();
			UnicastRemoteObject.unexportObject(register, true);
		}
	}
}
