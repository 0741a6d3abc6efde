package org.valnerio.rss.oqs4r;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import junit.framework.TestCase;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;

public class ObjectQueueServerImplTest extends TestCase {

	private static final String DSR = "rmi://127.0.0.1:1140/dsr4";

	/** created once for this test and the index server's: an unexported registry may hold its port a moment longer */
	private static Registry registry;

	/** writes settings to a temporary file, for the tests that start servers, and returns its path */
	public static String file(String text) throws Exception {
		File f = File.createTempFile("rss", ".conf");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	public static String config(String text) throws Exception {
		return file("RSS_DSR=" + DSR + "\n" + text);
	}

	public static RSSDistributedServiceRegistryImpl startDSR() throws Exception {
		if (registry == null) registry = LocateRegistry.createRegistry(1140);
		final String path = config("");
		RSSDistributedServiceRegistryImpl dsr = new RSSDistributedServiceRegistryImpl() {
			private static final long serialVersionUID = 1L;
			{ setDsrConfigPath(path); }
		};
		dsr.startModule();
		return dsr;
	}

	public void testQueueSharedByConnections() throws Exception {
		RSSDistributedServiceRegistryImpl dsr = null;
		ObjectQueueServerImpl server = new ObjectQueueServerImpl(config("CACHE_EXPIRE_MSEC=60000\nPREPARED_CONNECTIONS=2\n"));
		try {
			dsr = startDSR();
			server.start();
			Lookup lookup = LookupFactory.getLookup(DSR);
			ObjectQueueServer oqs = (ObjectQueueServer) lookup.lookup(40);
			final OQSConnection writer = oqs.getConnection(), reader = oqs.getConnection();

			writer.add("a");
			writer.add(new Serializable[] { "b", "c" });
			assertEquals("a", reader.next());
			assertEquals(Arrays.asList("b", "c"), Arrays.asList(reader.next(5)));
			assertFalse(reader.hasNext());
			assertNull(reader.next(true));

			// a blocking next on the empty queue returns once another client adds
			final Serializable[] got = new Serializable[1];
			Thread t = new Thread() {
				public void run() {
					try { got[0] = reader.next(); } catch (Exception e) { }
				}
			};
			t.start();
			Thread.sleep(300);
			assertTrue(t.isAlive());
			writer.add("d");
			t.join(5000);
			assertEquals("d", got[0]);
		} finally {
			server.shutdown(true);
			dsr.shutdown(true);
		}
	}

	/** connections asked for by several threads at once are handed out in turn, none out of range */
	public void testConnectionsFromThreads() throws Exception {
		final ObjectQueueServerImpl server = new ObjectQueueServerImpl();
		server.preparedConnections = new OQSConnection[3];
		final Exception[] failed = new Exception[1];
		Thread[] threads = new Thread[4];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread() {
				public void run() {
					try {
						for (int j = 0; j < 100000; j++) server.getConnection();
					} catch (Exception e) { failed[0] = e; }
				}
			};
			threads[i].start();
		}
		for (Thread t : threads) t.join();
		UnicastRemoteObject.unexportObject(server, true);
		assertNull(String.valueOf(failed[0]), failed[0]);
		assertEquals(400000 % 3, server.nextidx);
	}
}
