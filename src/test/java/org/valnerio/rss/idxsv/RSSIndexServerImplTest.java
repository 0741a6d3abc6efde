/*
 * Starts the index server on the shared test DSR and finds it as service type 30. It inserts one
 * object under a key through the server's client and reads it back; an unknown key gives null.
 */
package org.valnerio.rss.idxsv;

import java.util.Arrays;

import junit.framework.TestCase;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;

public class RSSIndexServerImplTest extends TestCase {

	/**
	 * The same class serves as key and object. equals and hashCode compare by text, so the key and
	 * object that come back compare equal to new Words.
	 */
	static class Word implements IndexKey, IndexObject {
		private static final long serialVersionUID = 1L;
		final String text;
		Word(String text) { this.text = text; }
		public boolean equals(Object o) { return o instanceof Word && ((Word) o).text.equals(text); }
		public int hashCode() { return text.hashCode(); }
	}

	public void testObjectFoundUnderItsKey() throws Exception {
		RSSDistributedServiceRegistryImpl dsr = null;
		RSSIndexServerImpl server = new RSSIndexServerImpl(new RSSIndexServerConfig(
				ObjectQueueServerImplTest.config("PREPARED_CONNECTIONS=2\n")));
		try {
			dsr = ObjectQueueServerImplTest.startDSR();
			server.startModule();
			Lookup lookup = LookupFactory.getLookup("rmi://127.0.0.1:1140/dsr4");
			// Exactly one service of type 30 is listed, and it is the server just started.
			assertEquals(Arrays.asList(server.getName()), Arrays.asList(lookup.services(30)));
			RSSIndexServer idxsv = (RSSIndexServer) lookup.lookup(30);

			idxsv.getClient().insert(new Word("key"), new Word("object"));
			IndexResultSet rs = idxsv.getClient().find(new Word("key"));
			assertEquals(new Word("key"), rs.getIndexKey());
			assertEquals(new Word("object"), rs.getIndexObject());
			assertNull(idxsv.getClient().find(new Word("unknown")));
		} finally {
			server.shutdown(true);
			dsr.shutdown(true);
		}
	}
}
