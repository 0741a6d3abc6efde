/*
 * Stores downloaded web contents in a MySQL table named contents, keyed by a value that the shared
 * data filter derives from each URL, with the document body compressed by the GZIP filter. open
 * connects through DriverManager, prepares the lookup statement that find reuses, and starts a
 * daemon ConnectionValidator that pings the connection every two minutes. regist inserts a row,
 * reads back the generated row id and enqueues a document id built from it when a queue exists.
 * open, regist, unregist, unregistAll, find and close are synchronized, so calls share the single
 * connection and prepared statement one at a time.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidation;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidator;
import org.valnerio.rss.rcm.accessor.simple.VirtualQueueServer;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.util.DocumentIdGenerator;

/**
 * Accessorの実装クラスです。<br>
 * ダウンロードしたコンテンツをmysqlデータベースに格納します。<br>
 */
public class DbmysqlContentsAccessor implements ContentsAccessor {
	private static final Log log = LogFactory.getLog(DbmysqlContentsAccessor.class);
	private String dsruri;
	private boolean activeFlag = false;
	private VirtualQueueServer queue = null;
	/**
	 * Static and shared by every instance; it both compresses bodies and turns URLs into the mkey
	 * lookup key.
	 */
	private static DataFilter dataFilter = null;
	static {
		dataFilter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);
	}
	private Connection con;
	private PreparedStatement pstmt;
	private ConnectionValidator validator;
	public static final String JDBC_DRIVER_CLASSNAME = "com.mysql.jdbc.Driver";
	/**
	 * 2 * 60 * 1000 = 120000 milliseconds, the validator's polling interval.
	 */
	public static final long CONNECTION_WATCH_INTERVAL = 2 * 60 * 1000;

	public DbmysqlContentsAccessor() {
		activeFlag = false;
	}

	/**
	 * The init parameter is the JDBC URL handed to DriverManager by open.
	 */
	public void init(String initparam) {
		open(initparam);
	}

	public synchronized void open(String openstr) {
		// Once active, a repeated open returns at once and ignores the new string, so it does not
		// reconnect.
		if(isActive()) {
			return;
		}
		if(openstr == null || openstr.trim().length() == 0) {
			throw new IllegalArgumentException();
		}
		try {
			// The queue is built from dsruri, so setDSRURI must be called before open or init.
			// Without a DSR no document ids are queued.
			if(dsruri != null && dsruri.trim().length() > 0) {
				queue = new VirtualQueueServer(dsruri);
			}
			// Loads the MySQL driver class so that DriverManager can resolve the URL.
			Class.forName(JDBC_DRIVER_CLASSNAME);
			con = DriverManager.getConnection(openstr);
			// Kept open until close and reused by find for every lookup.
			String sql = "select * from contents where mkey=?";
			pstmt = con.prepareStatement(sql);

			validator = new ConnectionValidator(CONNECTION_WATCH_INTERVAL);
			// The query result is never read; ping only needs it to run without an SQLException.
			ConnectionValidation cv = new ConnectionValidation(con, "select count(*) from contents");
			validator.add(cv);
			validator.start();
			// Set only after every step succeeds, so a failed open leaves the accessor inactive
			// and open can be retried.
			activeFlag = true;
		} catch(Exception e) {
			if(con != null) {
				DbUtils.closeConnection(con);
				con = null;
			}
			if(pstmt != null) {
				DbUtils.closeStatement(pstmt);
				pstmt = null;
			}
			log.error("インターフェースの初期化に失敗しました:" + ExceptionUtils.stackTraceToString(e));
			// Only the message of the cause is carried over; the full stack trace goes to the log
			// above.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public synchronized void regist(WebContents contents) {
		// Insert order is id, mkey, site name, title, URL, compressed body; the null id lets MySQL
		// assign the auto-increment value that last_insert_id() reads back below.
		String sql = "insert into contents values(null,?,?,?,?,?)";
		
		String url = contents.getLocation();
		String document = contents.getDocument();
		
		byte[] barray = new byte[0];
		try {
			// getBytes uses the platform default charset, and find decodes with new String, so
			// both must run under the same charset to round-trip text.
			barray = dataFilter.compressContents(document.getBytes());
		} catch(Exception e) {
			log.warn("コンテンツのフィルタリングに失敗しました:" + ExceptionUtils.stackTraceToString(e), e);
			// A compression failure skips the insert entirely and nothing reaches the caller.
			return;
		}
		ByteArrayInputStream bi = new ByteArrayInputStream(barray);
		
		String sitename = "site site";
		String title = "document title";
		
		PreparedStatement updateStmt = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			String digest = dataFilter.filterURL(url);
			updateStmt = con.prepareStatement(sql);
			updateStmt.setString(1, digest);
			updateStmt.setString(2, sitename);
			updateStmt.setString(3, title);
			updateStmt.setString(4, url);
			updateStmt.setBinaryStream(5, bi, barray.length);
			updateStmt.executeUpdate();
			updateStmt.close();
			
			// last_insert_id() is per connection, so it returns the id of the insert above as long
			// as no other insert runs on con in between, which the synchronized method ensures
			// within this instance.
			sql = "select last_insert_id() as did from contents";
			st = con.createStatement();
			rs = st.executeQuery(sql);
			if(rs.next()) {
				long did = rs.getLong("did");
				String documentId = DocumentIdGenerator.getDocumentId(did, digest);
				if(queue != null) {
					queue.enqueue(documentId);
				}
			} else {
				log.warn("何らかの原因でドキュメント番号を発番できませんでした");
			}
		} catch(Exception e) {
			// Errors are logged and swallowed; a failure after executeUpdate leaves the row stored
			// but no document id enqueued.
			log.warn("コンテンツの登録に失敗しました:" + ExceptionUtils.stackTraceToString(e), e);
			return;
		} finally {
			if(updateStmt != null) {
				DbUtils.closeStatement(updateStmt);
			}
			if(rs != null) {
				DbUtils.closeResultSet(rs);
			}
			if(st != null) {
				DbUtils.closeStatement(st);
			}
		}
	}

	public synchronized void unregist(String url) {
		// An empty or null URL also raises IllegalStateException, not IllegalArgumentException.
		if(!isActive()||url==null||url.trim().length()==0){
			throw new IllegalStateException();
		}
		String sql = "delete from contents where mkey=?";
		PreparedStatement deleteStmt = null;
		try {
			deleteStmt = con.prepareStatement(sql);
			// Matching uses the same filtered key as regist, so every row stored for this URL is
			// deleted, duplicates included.
			deleteStmt.setString(1, dataFilter.filterURL(url));
			deleteStmt.executeUpdate();
		} catch (Exception se) {
			log.warn("コンテンツの削除に失敗しました["+url+"]: " + ExceptionUtils.stackTraceToString(se), se);
			return;
		} finally {
			if (deleteStmt != null) {
				DbUtils.closeStatement(deleteStmt);
				deleteStmt = null;
			}
		}
	}

	public synchronized void unregistAll() {
		if(!isActive()) {
			throw new IllegalStateException();
		}
		// Removes every row; nothing is removed from the queue.
		String sql = "delete from contents";
		Statement st = null;
		try {
			st = con.createStatement();
			st.executeUpdate(sql);
		} catch (SQLException se) {
			log.warn("コンテンツの削除に失敗しました:" + ExceptionUtils.stackTraceToString(se), se);
			return;
		} finally {
			if (st != null) {
				DbUtils.closeStatement(st);
				st = null;
			}
		}
	}

	/**
	 * Returns the decompressed contents of the first matching row, or null when nothing matches or
	 * the query fails.
	 */
	public synchronized String find(String url) {
		if(!isActive()||url==null||url.trim().length()==0){
			throw new IllegalStateException();
		}
		String contents = null;
		ResultSet rs = null;
		try {
			// Reuses the statement prepared in open; synchronization keeps concurrent callers from
			// overwriting each other's parameter.
			pstmt.setString(1, dataFilter.filterURL(url));
			rs = pstmt.executeQuery();
			// If regist stored the same URL more than once, only the first row returned is read.
			if (rs.next()) {
			    contents = new String(dataFilter.decompressContents(rs.getBytes("contents")));
			}
		} catch (Exception se) {
			log.warn("コンテンツの取得に失敗しました["+url+"]:" + ExceptionUtils.stackTraceToString(se), se);
			return contents;
		} finally {
			if (rs != null) {
				DbUtils.closeResultSet(rs);
				rs = null;
			}
		}
        return contents;
	}

	public synchronized void close() {
		// A second close throws; finalize relies on catching that.
		if(!isActive()) {
			throw new IllegalStateException("connector has already been closed");
		}
		try {
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
		} catch (SQLException e) {
			log.warn("ステートメントクローズ処理中に例外が発生しました:"+ExceptionUtils.stackTraceToString(e), e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					log.warn("データベース接続終了時に例外が発生しました:"+ExceptionUtils.stackTraceToString(e), e);
				}
				con = null;
			}
		}
		// Cleared even when closing the statement or connection failed, so open can connect again.
		activeFlag = false;
	}

	protected boolean isActive() {
		return activeFlag;
	}

	@Override
	public void finalize() {
		try {
			close();
		} catch(Exception e) {}
	}

	/**
	 * Must be called before open or init for regist to enqueue document ids.
	 */
	public void setDSRURI(String uri) {
		this.dsruri = uri;
	}
}
