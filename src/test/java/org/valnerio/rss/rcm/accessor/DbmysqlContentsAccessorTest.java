package org.valnerio.rss.rcm.accessor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import junit.framework.TestCase;

import org.valnerio.rss.http.WebContents;

/**
 * The old accessor over a table of three columns, in its own database rss3col on the MariaDB of
 * rcm.accessor.mysql.DbmysqlContentsAccessorTest.
 */
public class DbmysqlContentsAccessorTest extends TestCase {

	/** a page stored through the factory is found by its url: its contents, not its id */
	public void testRegistFind() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=");
		Statement st = con.createStatement();
		st.execute("CREATE DATABASE IF NOT EXISTS rss3col");
		st.execute("CREATE TABLE IF NOT EXISTS rss3col.contents (id BIGINT AUTO_INCREMENT PRIMARY KEY, url TEXT, contents LONGBLOB)");
		con.close();
		ContentsAccessor ca = new ContentsAccessorFactory(DbmysqlContentsAccessor.class.getName(), null,
				"jdbc:mysql://127.0.0.1:3306/rss3col?user=root&password=").getAccessor();
		try {
			ca.unregistAll();
			WebContents c = new WebContents();
			c.setLocation("http://127.0.0.1/old.html");
			c.setDocument("ページ");
			ca.regist(c);
			assertEquals("ページ", ca.find("http://127.0.0.1/old.html"));
			assertNull(ca.find("http://127.0.0.1/none.html"));
		} finally {
			ca.unregistAll();
			ca.close();
		}
	}
}
