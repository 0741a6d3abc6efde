package org.valnerio.koike.rss.tools.itb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;

import junit.framework.TestCase;

import org.apache.commons.codec.binary.Base64;

/**
 * Needs MariaDB on 127.0.0.1:3306 with the inverted_index table of conf/rss.sql in database rss
 * (the itb bundle points there).
 */
public class IndexTermBrowserPanelTest extends TestCase {

	private Connection con;

	protected void setUp() throws Exception {
		System.setProperty("java.awt.headless", "true");
		con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/rss?user=root");
		PreparedStatement ps = con.prepareStatement("insert into inverted_index values(?,?,?)");
		ps.setString(1, new String(new Base64().encode("京都".getBytes())));
		ps.setLong(2, 990001);
		ps.setString(3, "1,12");
		ps.executeUpdate();
		ps.close();
	}

	protected void tearDown() throws Exception {
		PreparedStatement ps = con.prepareStatement("delete from inverted_index where docno=?");
		ps.setLong(1, 990001);
		ps.executeUpdate();
		con.close();
	}

	/** a stored term is listed decoded and shows its documents and positions; an unknown one shows nothing found */
	public void testSearch() throws Exception {
		IndexTermBrowserPanel panel = new IndexTermBrowserPanel();
		try {
			assertTrue(Arrays.asList(panel.listTerms()).contains("京都"));
			assertTrue(panel.search("京都").indexOf("990001: 1,12\n") >= 0);
			assertEquals("該当なし", panel.search("ヰヱ"));
		} finally {
			panel.close();
		}
	}
}
