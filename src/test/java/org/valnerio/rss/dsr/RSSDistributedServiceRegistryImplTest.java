/*
 * Starts two service registries on one RMI registry, the second joined to the first. It checks
 * that a service bound on one is found through the other, that a discovery message reaches it,
 * that two services of one type are handed out in turn, and that both registries list each other
 * as locators. An empty service list and a config without RSS_DSR are covered separately.
 */
package org.valnerio.rss.dsr;

import java.io.File;
import java.io.FileWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import junit.framework.TestCase;

import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.algorithm.SequentialBindingAlgorithm;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;

public class RSSDistributedServiceRegistryImplTest extends TestCase {

	private static final String URL = "rmi://127.0.0.1:1130/";

	/**
	 * name holds what bind returned, so getName and getFqsn report the name the registry gave the
	 * service.
	 */
	public static class TestService extends UnicastRemoteObject implements Service {
		private static final long serialVersionUID = 1L;
		String name;
		public TestService() throws RemoteException { super(); }
		public String getName() { return name; }
		public String getFqsn() { return name; }
		public void shutdown(boolean signal) {}
	}

	private String config(String dsrLine) throws Exception {
		File f = File.createTempFile("rssdsr", ".conf");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// These are defaults; start passes a second TRACE_LEVEL line, which comes after them in
		// the file.
		w.write("TRACE_LEVEL=2\nMONITOR_INTERVAL=60000\n" + dsrLine + "\n");
		w.close();
		return f.getPath();
	}

	/**
	 * The test starts dsr1 with a null buddy and dsr2 with dsr1's URL as buddy.
	 */
	private RSSDistributedServiceRegistryImpl start(String name, String buddy, int traceLevel) throws Exception {
		RSSDistributedServiceRegistryImpl dsr = new RSSDistributedServiceRegistryImpl(buddy);
		dsr.setDsrConfigPath(config("RSS_DSR=" + URL + name + "\nTRACE_LEVEL=" + traceLevel));
		dsr.startModule();
		return dsr;
	}

	public void testDiscoverServiceOfJoinedDSR() throws Exception {
		// The RMI registry must exist before either DSR starts, since both URLs point into it.
		Registry registry = LocateRegistry.createRegistry(1130);
		RSSDistributedServiceRegistryImpl dsr1 = start("dsr1", null, 2);
		RSSDistributedServiceRegistryImpl dsr2 = start("dsr2", URL + "dsr1", 3);
		TestService service = new TestService(), second = new TestService();
		try {
			Lookup lookup1 = LookupFactory.getLookup(URL + "dsr1");
			Lookup lookup2 = LookupFactory.getLookup(URL + "dsr2");
			service.name = lookup1.bind(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR, service);

			assertEquals(service.name, ((Service) lookup2.lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR)).getName());
			assertEquals(service.name, lookup2.lookup(service.name).getName());
			// No index server is bound anywhere, so the lookup returns null rather than throwing.
			assertNull(lookup2.lookup(RSSDistributedServiceRegistry.RSS_SERVID_INDEX_SERVER));

			// a discovery passed on as deep as it asks (2 hops: dsr2, dsr1) finds the service once
			Message msg = new Message();
			msg.setDiscoverType(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR);
			msg.setTraceLevel(2);
			assertEquals(1, dsr2.discover(msg).length);

			// two of a type on one DSR: its binding algorithm takes them in turn
			second.name = lookup1.bind(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR, second);
			// Two lookups in a row return services with different names, which shows the algorithm
			// did not hand out the same one twice.
			assertFalse(((Service) lookup1.lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR)).getName().equals(((Service) lookup1.lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR)).getName()));
			for (Lookup l : new Lookup[] { lookup1, lookup2 }) {
				String[] dsrs = l.services(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER);
				Arrays.sort(dsrs);
				assertEquals(Arrays.asList(URL + "dsr1", URL + "dsr2"), Arrays.asList(dsrs));
			}
		} finally {
			UnicastRemoteObject.unexportObject(service, true);
			UnicastRemoteObject.unexportObject(second, true);
			// dsr2 is shut down before dsr1, the reverse of the start order, and the registry goes
			// last.
			dsr2.shutdown(true);
			dsr1.shutdown(true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	public void testNoServiceOfAnEmptyList() {
		// With no services in the list, getService returns null.
		assertNull(new ServiceList(new SequentialBindingAlgorithm()).getService());
	}

	public void testConfigWithoutDSRIsRefused() throws Exception {
		try {
			// The file has TRACE_LEVEL lines but no RSS_DSR line, and the exception message must
			// name the missing key.
			new RSSDSRConfig(config("TRACE_LEVEL=1"));
			fail();
		} catch (RSSIllegalConfigException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("RSS_DSR") >= 0);
		}
	}
}
