/*
 * Checks that ContentsSucker runs its listing SQL over JDBC and sends every listed id to the queue
 * in small timed batches. It reuses the database, stored pages, queue and DSR that
 * MySQLConcreteInterfaceFactoryTest prepares: setUp and tearDown only forward to that helper, so
 * its ids and queue exist before testSuck runs and are removed after it.
 */
package org.valnerio.rss.oqs4r.tools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PropertyResourceBundle;

import junit.framework.TestCase;

import org.valnerio.koike.rss.MySQLConcreteInterfaceFactoryTest;
import org.valnerio.rss.oqs4r.OQSConnection;

/**
 * Needs MariaDB as MySQLConcreteInterfaceFactoryTest, whose stored pages and servers it uses.
 */
public class ContentsSuckerTest extends TestCase {

    private final MySQLConcreteInterfaceFactoryTest pages = new MySQLConcreteInterfaceFactoryTest();

    protected void setUp() throws Exception {
        pages.setUp();
    }

    protected void tearDown() throws Exception {
        pages.tearDown();
    }

    /** every listed page's "cid*mkey" id reaches the queue, in batches of two */
    public void testSuck() throws Exception {
        // The config is read from a properties string. With enqueue.count.per.time=2 and a 10 ms
        // interval, the ids go out two at a time, and order by cid fixes the order the test
        // expects.
        ContentsSucker sucker = new ContentsSucker(new PropertyResourceBundle(new StringReader(
                "dsr.uri=" + MySQLConcreteInterfaceFactoryTest.DSR
                + "\njdbc.driver.class=com.mysql.cj.jdbc.Driver\njdbc.connect.str=" + MySQLConcreteInterfaceFactoryTest.CONNSTR
                + "\njdbc.listing.sql=select cid, mkey as url from contents order by cid"
                + "\nenqueue.count.per.time=2\nenqueue.interval.msec=10\n")));
        try {
            sucker.suck();
        } finally {
            // close runs in finally so the sucker's resources are released even when suck throws.
            sucker.close();
        }
        OQSConnection queue = pages.queue();
        List<Object> queued = new ArrayList<Object>();
        // next(true) is called until it returns null, draining the queue; ids not in pages.ids are
        // skipped, so other entries in the queue do not spoil the comparison.
        for (Object id = queue.next(true); id != null; id = queue.next(true))
            if (Arrays.asList(pages.ids).contains(id))
                queued.add(id);
        // List equality checks the order and any duplicates as well as membership.
        assertEquals(Arrays.asList(pages.ids), queued);
    }
}
