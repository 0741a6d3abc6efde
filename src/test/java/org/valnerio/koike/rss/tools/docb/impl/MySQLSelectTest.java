/*
 * Inserts one gzip-compressed page straight into the contents table. It then checks that
 * MySQLSelect returns the text uncompressed when queried by URL or by cid, and returns null when
 * given neither. The row's generated cid is kept for the lookup and for tearDown's delete.
 */
package org.valnerio.koike.rss.tools.docb.impl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import junit.framework.TestCase;

import org.valnerio.koike.rss.tools.docb.Query;
import org.valnerio.koike.rss.tools.docb.Select;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

/**
 * Needs MariaDB on 127.0.0.1:3306 with the contents table of conf/rss.sql in database rss.
 */
public class MySQLSelectTest extends TestCase {

	public static final String CONNSTR = "jdbc:mysql://127.0.0.1:3306/rss?user=root";

	public static final String URL = "http://127.0.0.1:18100/i10/ja.html";

	public static final String TEXT = "東京都の天気は晴れです。";

	private Connection con;

	private int cid;

	protected void setUp() throws Exception {
		DataFilter filter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);
		con = DriverManager.getConnection(CONNSTR);
		// The first column is null so the database assigns the cid, which getGeneratedKeys then
		// returns.
		PreparedStatement ps = con.prepareStatement("insert into contents values(null,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
		// The URL is stored twice: transformed by the filter in the first placeholder and as it is
		// in the fourth.
		ps.setString(1, filter.filterURL(URL));
		ps.setString(2, "site");
		ps.setString(3, "title");
		ps.setString(4, URL);
		// Contents are stored through the same GZIP filter, so getting TEXT back shows that
		// MySQLSelect reverses the compression.
		ps.setBytes(5, filter.compressContents(TEXT.getBytes()));
		ps.executeUpdate();
		ResultSet rs = ps.getGeneratedKeys();
		rs.next();
		cid = rs.getInt(1);
		ps.close();
	}

	protected void tearDown() throws Exception {
		PreparedStatement ps = con.prepareStatement("delete from contents where cid=?");
		ps.setInt(1, cid);
		ps.executeUpdate();
		con.close();
	}

	/** a stored page is found unzipped by URL and by document number; an unknown number finds nothing */
	public void testExecuteQuery() throws Exception {
		Select select = new MySQLSelect();
		select.open(CONNSTR);
		try {
			// Query(URL, 0) looks up by URL with document number 0. The next two calls pass an
			// empty URL with the cid, then null with 0, and the last finds nothing.
			assertEquals(TEXT, select.executeQuery(new Query(URL, 0)));
			assertEquals(TEXT, select.executeQuery(new Query("", cid)));
			assertNull(select.executeQuery(new Query(null, 0)));
		} finally {
			select.close();
		}
	}
}
