/*
 * Runs the whole path from stored page to search hit. setUp starts a service registry and an
 * object queue inside this JVM, stores three pages through the contents store, and reads back each
 * page's cid and mkey. The test queues the joined ids, lets the Indexer index them through
 * MySQLConcreteInterfaceFactory, and then searches with the engine named in the same settings
 * file. tearDown works in reverse order: it removes the contents and inverted_index rows, closes
 * the connection and the store, shuts down the queue server and the DSR, and unexports the RMI
 * registry last, so the next setUp can create it on port 1190 again.
 */
package org.valnerio.koike.rss;

import java.io.FileInputStream;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import junit.framework.TestCase;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.indexer.Indexer;
import org.valnerio.koike.core.search.Element;
import org.valnerio.koike.core.search.SearchCondition;
import org.valnerio.koike.core.search.SearchEngine;
import org.valnerio.koike.core.search.SearchResult;
import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistryImpl;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.ObjectQueueServerImplTest;
import org.valnerio.rss.oqs4r.OQS4RLoader;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;
import org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor;

/**
 * Pages stored in MySQL are indexed by the Indexer with the MySQL factory and found by the search
 * engine of KoikeConfig. Needs MariaDB on 127.0.0.1:3306 with the tables of conf/rss.sql in
 * database rss; the DSR and the OQS4R run over an in-JVM registry.
 */
public class MySQLConcreteInterfaceFactoryTest extends TestCase {

    /**
     * The contents store and the direct JDBC connection use this same URL, so the rows the test
     * reads back and deletes are the ones the store wrote.
     */
    public static final String CONNSTR = "jdbc:mysql://127.0.0.1:3306/rss?user=root";
    public static final String DSR = "rmi://127.0.0.1:1190/dsr1";
    public static final String BASE = "http://127.0.0.1:18090/i9/";
    /**
     * Only the first two pages contain kumquat and none contains durian, which gives the two hits
     * and zero hits the test expects. The second page mixes Japanese text in so its summary can be
     * checked.
     */
    public static final String[] PAGES = { "kumquat jam is sweet", "東京の kumquat は甘い", "no fruit here" };

    private Registry registry;
    private Lookup lookup;
    private ContentsAccessor store;
    private Connection con;
    /**
     * These arrays are filled by setUp in PAGES order. ids joins cid and mkey with an asterisk, so
     * cid 7 with mkey k gives 7*k, and ids is what gets queued for the Indexer.
     */
    public long[] cids = new long[PAGES.length];
    public String[] ids = new String[PAGES.length];

    /** DSR and OQS4R started, the pages stored through the RCM's MySQL store without a queue */
    public void setUp() throws Exception {
        // The DSR URL points into this registry, so the registry has to exist before the DSR
        // starts.
        registry = LocateRegistry.createRegistry(1190);
        RSSDistributedServiceRegistryImpl.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\n") });
        // The queue server is started second, once the DSR that its RSS_DSR setting names is up.
        OQS4RLoader.main(new String[] { "--config=" + ObjectQueueServerImplTest.file("RSS_DSR=" + DSR + "\nCACHE_EXPIRE_MSEC=60000\nPREPARED_CONNECTIONS=4\n") });
        lookup = LookupFactory.getLookup(DSR);
        store = new ContentsAccessorFactory(DbmysqlContentsAccessor.class.getName(), null, CONNSTR).getAccessor();
        con = DriverManager.getConnection(CONNSTR);
        for (int i = 0; i < PAGES.length; i++) {
            WebContents page = new WebContents();
            page.setLocation(BASE + i + ".html");
            page.setDocument(PAGES[i]);
            store.regist(page);
            // The cid and mkey that the store gave the page are read back by its URL. If the page
            // was not stored, rs.next() finds no row and the getLong call fails.
            PreparedStatement ps = con.prepareStatement("select cid, mkey from contents where url=?");
            ps.setString(1, BASE + i + ".html");
            ResultSet rs = ps.executeQuery();
            rs.next();
            cids[i] = rs.getLong("cid");
            ids[i] = cids[i] + "*" + rs.getString("mkey");
        }
    }

    public void tearDown() throws Exception {
        // Rows are deleted with the page's cid as docno, so the index rows written for these pages
        // go along with the pages.
        PreparedStatement ps = con.prepareStatement("delete from inverted_index where docno=?");
        for (int i = 0; i < PAGES.length; i++) {
            store.unregist(BASE + i + ".html");
            ps.setLong(1, cids[i]);
            ps.executeUpdate();
        }
        con.close();
        store.close();
        ((Service) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R)).shutdown(true);
        ((Service) Naming.lookup(DSR)).shutdown(true);
        // Forcing the unexport frees port 1190 for the next setUp.
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /**
     * Looks up the queue server through the DSR on each call and takes a connection from it.
     */
    public OQSConnection queue() throws Exception {
        return ((ObjectQueueServer) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R)).getConnection();
    }

    /** the queued pages are indexed, a word of two of them finds those two with summaries, another none */
    public void testIndexAndSearch() throws Exception {
        // All three ids are queued before the Indexer starts. The search runs right after begin,
        // so begin has to have indexed them by the time it returns.
        queue().add(ids);
        // One settings file drives both the Indexer and KoikeConfig, so indexing and searching use
        // the same factory and the same DSR.
        String conf = ObjectQueueServerImplTest.file("INTERFACE_FACTORY=" + MySQLConcreteInterfaceFactory.class.getName()
                + "\nINTERFACE_FACTORY_INITPARAM=" + DSR
                + "\nSEARCH_ENGINE_CLASS=org.valnerio.koike.rss.search.RSSSearchEngine\n");
        Indexer indexer = new Indexer();
        indexer.loadConfig(conf);
        indexer.begin();

        Properties p = new Properties();
        p.load(new FileInputStream(conf));
        SearchEngine engine = new KoikeConfig(p).getSearchEngine();
        SearchResult found = search(engine, "kumquat");
        assertEquals(2, found.getHits());
        // A TreeMap sorts the URLs, so the key list compares in a fixed order, 0.html before
        // 1.html, whatever order the hits come in.
        Map<String, String> summaries = new TreeMap<String, String>();
        for (int i = 0; i < found.getResultSet().length; i++)
            summaries.put(found.getResultSet()[i].getUrl(), found.getResultSet()[i].getSummary());
        assertEquals("[" + BASE + "0.html, " + BASE + "1.html]", summaries.keySet().toString());
        // The summary itself is the failure message, so a mismatch shows what came back.
        assertTrue(summaries.get(BASE + "1.html"), summaries.get(BASE + "1.html").indexOf("東京の kumquat") >= 0);
        assertEquals(0, search(engine, "durian").getHits());
    }

    /**
     * Wraps the single word as a term under an AND node, which is the smallest condition the
     * engine accepts here.
     */
    private SearchResult search(SearchEngine engine, String word) throws Exception {
        SearchCondition condition = new SearchCondition(Element.TYPE_AND);
        condition.addChildNode(new Element(Element.TYPE_TERM, word));
        return engine.search(condition);
    }
}
