package org.valnerio.rss.rcm.accessor.mysql;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Map;

import junit.framework.TestCase;

import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;

/**
 * Needs MariaDB on 127.0.0.1:3306 with the contents table of conf/rss.sql in database rss.
 */
public class DbmysqlContentsAccessorTest extends TestCase {

	public static final String CONNSTR = "jdbc:mysql://127.0.0.1:3306/rss?user=root&password=";

	public static WebContents page(String url, String text) {
		WebContents c = new WebContents();
		c.setLocation(url);
		c.setDocument(text);
		return c;
	}

	/** stand-alone store without a DSR: what is registered is found again by URL */
	public void testRegistFindUnregist() throws Exception {
		ContentsAccessor ca = new ContentsAccessorFactory(DbmysqlContentsAccessor.class.getName(), null, CONNSTR).getAccessor();
		String url = "http://127.0.0.1:18050/i5/ja.html";
		try {
			ca.regist(page(url, "日本語のページ"));
			assertEquals("日本語のページ", ca.find(url));
			assertNull(ca.find("http://127.0.0.1:18050/i5/unknown.html"));
			ca.unregist(url);
			assertNull(ca.find(url));
		} finally {
			ca.unregist(url);
			ca.close();
		}
	}

	/** the per-thread pool: a connection closed by close(con) is no longer recorded for the thread */
	public void testDbConnectionCloseOne() throws Exception {
		DbConnection.init(CONNSTR);
		try {
			Connection c = DbConnection.getConnection();
			DbConnection.close(c);
			Field map = DbConnection.class.getDeclaredField("map");
			map.setAccessible(true);
			assertFalse(((Map) map.get(null)).containsKey(Thread.currentThread().getName()));
		} finally {
			DbConnection.shutdown();
		}
	}
}
