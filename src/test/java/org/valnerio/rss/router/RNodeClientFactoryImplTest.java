/*
 * Tests RNodeClientFactoryImpl through a DSR on an RMI registry at port 1160. Search nodes bound
 * to it share the default URLs and site locks, RSSSyncDaemon keeps commands added during an
 * exchange and reports forwarded URLs to its listeners, and LBRoutingAlgorithm takes domains in
 * turn. setUp starts a fresh DSR and factory for each test and finds the factory through the DSR
 * lookup. tearDown unbinds every node the test bound before shutting both down.
 */
package org.valnerio.rss.router;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

import org.valnerio.common.net.IPAddressRangeSet;
import org.valnerio.common.net.IPAddressRangeSetFactory;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.dsync.RSSSyncConfig;
import org.valnerio.rss.dsync.RSSSyncDaemon;
import org.valnerio.rss.dsync.RSSSyncInterface;
import org.valnerio.rss.dsync.SyncCommand;
import org.valnerio.rss.dsync.event.DelayedSyncEvent;
import org.valnerio.rss.dsync.event.DelayedSyncEventAdapter;
import org.valnerio.rss.http.URLPool;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;
import org.valnerio.rss.router.algorithm.LBRoutingAlgorithm;

public class RNodeClientFactoryImplTest extends TestCase {

	private static final String URL = "rmi://127.0.0.1:1160/";

	/** created once: an unexported registry may hold its port a moment longer */
	private static Registry registry;
	private RSSDistributedServiceRegistryImpl dsr;
	private RNodeClientFactoryImpl factory;
	private RNodeClientFactory rncf;

	protected void setUp() throws Exception {
		if (registry == null) registry = LocateRegistry.createRegistry(1160);
		final String dsrConfig = ObjectQueueServerImplTest.file("RSS_DSR=" + URL + "dsr1\n");
		// The anonymous subclass sets the config path in an instance initializer, so the path is
		// in place before startModule.
		dsr = new RSSDistributedServiceRegistryImpl() {
			private static final long serialVersionUID = 1L;
			{ setDsrConfigPath(dsrConfig); }
		};
		dsr.startModule();
		factory = new RNodeClientFactoryImpl(ObjectQueueServerImplTest.file("RSS_DSR=" + URL + "dsr1\n"
				+ "RSS_FACTORY_DEFAULT_URLS=http://127.0.0.1/,http://localhost/\n"
				+ "ROUTING_IP_RANGES=127.0.0.0/8\n"));
		factory.startModule();
		rncf = (RNodeClientFactory) LookupFactory.getLookup(URL + "dsr1").lookup(10);
	}

	protected void tearDown() throws Exception {
		String[] nodes = rncf.getClientNames();
		// getClientNames may return null, so the loop checks for it before reading the length.
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			rncf.unbindSearchNode(nodes[i]);
		}
		factory.shutdown(true);
		dsr.shutdown(true);
	}

	public void testSearchNodesShareDefaultURLsAndSiteLocks() throws Exception {
		RoutingNodeClient a = rncf.bindSearchNode(), b = rncf.bindSearchNode();

		// the default URLs are handed out to the two nodes as forward commands
		Set<String> urls = new HashSet<String>();
		// Each command handed to a node must be addressed to that node's id; between them, a and b
		// must receive both default URLs.
		for (RoutingNodeClient c : new RoutingNodeClient[] { a, b }) {
			for (SyncCommand command : c.getSyncData()) {
				assertEquals(c.getNodeId(), command.getTo());
				urls.add(command.toString());
			}
		}
		assertEquals(2, urls.size());
		assertTrue(urls.contains("SYC_FUhttp://127.0.0.1/"));
		assertTrue(urls.contains("SYC_FUhttp://localhost/"));

		RSSSyncConfig sync = new RSSSyncConfig(ObjectQueueServerImplTest.file("SYNC_INTERVAL=60000\n"));
		IPAddressRangeSet ranges = IPAddressRangeSetFactory.getIPAddressRangeSet();
		ranges.setRanges(a.getAllowedRoutingIPRanges());
		RNodeDSyncMngr ma = new RNodeDSyncMngr(sync, a, 200, new URLPool(), ranges);
		RNodeDSyncMngr mb = new RNodeDSyncMngr(sync, b, 200, new URLPool(), ranges);
		// Before any lock is taken, gc finds no expired locks.
		assertEquals(0, ma.gc().length);

		// a site outside the allowed ranges cannot be locked
		assertFalse(ma.lock(new SiteLock("192.0.2.1", a.getNodeId())));
		assertTrue(ma.lock(new SiteLock("localhost:8000", a.getNodeId())));
		// The factory accepted a's lock, so a's sync brings back no commands.
		assertEquals(0, ma.sync().length);

		// the factory refuses the same site to the other node: its lock comes back reversed
		assertTrue(mb.lock(new SiteLock("localhost:8000", b.getNodeId())));
		SyncCommand[] refused = mb.sync();
		assertEquals(1, refused.length);
		assertEquals(SyncCommand.COMMAND_UNLOCK, refused[0].getType());

		// once a's lock has expired, its unlock frees the site for b
		Thread.sleep(300);
		assertNotNull(ma.gc()[0]);
		ma.sync();
		// b resends its lock straight through the client; empty sync data afterwards shows that
		// the factory sent nothing back and did not refuse it again.
		b.sync(new SyncCommand[] { new SyncCommand(new SiteLock("localhost:8000", b.getNodeId()), 1,
				b.getNodeId(), b.getParentNodeId()) });
		assertEquals(0, b.getSyncData().length);
	}

	/** a command added while the daemon sends the queue is sent at the next exchange */
	public void testCommandAddedDuringExchangeIsKept() throws Exception {
		final RoutingNodeClient client = rncf.bindSearchNode();
		// A one-element array lets the anonymous RSSSyncInterface refer to the daemon that is
		// built after it.
		final RSSSyncDaemon[] daemon = new RSSSyncDaemon[1];
		daemon[0] = new RSSSyncDaemon(new RSSSyncConfig(ObjectQueueServerImplTest.file("SYNC_INTERVAL=60000\n")), new RSSSyncInterface() {
			public void sync(SyncCommand[] data) throws Exception {
				// b.html is added only while the batch holding a.html is being sent, that is,
				// during the exchange.
				if (data.length == 1 && "http://127.0.0.1/a.html".equals(data[0].getObject()))
					daemon[0].add(new SyncCommand("http://127.0.0.1/b.html", SyncCommand.COMMAND_FORWARD_URL, null, null));
				client.sync(data);
			}
			public SyncCommand[] getSyncData() throws Exception { return client.getSyncData(); }
			public String getNodeId() throws Exception { return client.getNodeId(); }
			public String getParentNodeId() throws Exception { return client.getParentNodeId(); }
		});
		daemon[0].add(new SyncCommand("http://127.0.0.1/a.html", SyncCommand.COMMAND_FORWARD_URL, null, null));
		daemon[0].sync();
		Set<String> urls = new HashSet<String>();
		// The second exchange must carry b.html, which was added while the first exchange was
		// sending.
		for (SyncCommand c : daemon[0].sync()) {
			urls.add(c.toString());
		}
		assertTrue(urls.toString(), urls.contains("SYC_FUhttp://127.0.0.1/b.html"));
	}

	/** with more domains than its history holds, the routing algorithm still takes each in turn */
	public void testRoutingAlgorithmTakesDomainsInTurn() throws Exception {
		URLPool pool = new URLPool();
		// One more domain than the algorithm's history holds, with three URLs each, so no domain
		// runs out over two rounds.
		for (int d = 0; d < LBRoutingAlgorithm.HISTORY_PRIO_BUFSIZE + 1; d++) {
			for (int u = 0; u < 3; u++) {
				pool.add("http://h" + d + ".example/" + u + ".html");
			}
		}
		LBRoutingAlgorithm algorithm = new LBRoutingAlgorithm();
		Set<String> hosts = new HashSet<String>();
		// Two rounds of HISTORY_PRIO_BUFSIZE+1 picks each. hosts is cleared at the start of the
		// second round, and add returns false on a repeated host, so every pick within a round
		// must be a different domain.
		for (int i = 0; i < 2 * (LBRoutingAlgorithm.HISTORY_PRIO_BUFSIZE + 1); i++) {
			if (i == LBRoutingAlgorithm.HISTORY_PRIO_BUFSIZE + 1) hosts.clear();
			assertTrue(hosts.add(new java.net.URL(algorithm.nextURL(pool)).getHost()));
		}
	}

	public void testDelayedSyncDaemonReportsForwardedURL() throws Exception {
		RoutingNodeClient client = rncf.bindSearchNode();
		client.getSyncData();	// takes the default URLs
		final Set<String> received = new HashSet<String>();
		// SYNC_INTERVAL=100 makes the started daemon exchange often enough for the wait below.
		RSSSyncDaemon daemon = new RSSSyncDaemon(new RSSSyncConfig(ObjectQueueServerImplTest.file("SYNC_INTERVAL=100\n")), client);
		daemon.addListener(new DelayedSyncEventAdapter() {
			public void onForwardURL(DelayedSyncEvent e) {
				synchronized (received) {
					received.add((String) e.getCommand().getObject());
					received.notifyAll();
				}
			}
		});
		daemon.start();
		daemon.add(new SyncCommand("http://127.0.0.1/next.html", SyncCommand.COMMAND_FORWARD_URL, null, null));
		// Waits up to 50 × 100 ms on received; the listener's notifyAll wakes it early, and the
		// loop ends once any URL has arrived.
		synchronized (received) {
			for (int i = 0; i < 50 && received.isEmpty(); i++) {
				received.wait(100);
			}
		}
		// Interrupting the daemon stops its thread so that it does not outlive the test.
		daemon.interrupt();
		assertTrue(received.contains("http://127.0.0.1/next.html"));
	}
}
