package org.valnerio.rss.rcm.accessor.mysql;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.simple.VirtualQueueServer;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.util.DocumentIdGenerator;

/**
 * "コンテンツ"を蓄積するための，MySQL上にテーブルを定義して<br> 
 * ローカルに蓄積するタイプのデータストア接続コネクタ.<br>
 * 
 */
public class DbmysqlContentsAccessor implements ContentsAccessor{

	/** ロガー */
	private static final Log log =
					LogFactory.getLog(DbmysqlContentsAccessor.class);

	/** DSRのURI */
	private String dsruri;

	/** アクティブ判定フラグ */
    private boolean			activeFlag	= false;

	/** 索引語生成安定キュー */
	private VirtualQueueServer queue;

	/** データフィルタ */
	private static DataFilter	dataFilter	= null;

	static {
		// One filter shared by all instances, created at class load.
		dataFilter = DataFilterFactory.getFilter(1);
	}

	/**
	 * デフォルトコンストラクタ.
	 */
	public DbmysqlContentsAccessor() {
		activeFlag = false;
		queue = null;
	}

	/**
	 * 初期化処理.
	 * 
	 * @param initparam JDBC URL
	 */
	public void init(String initparam) {
		open(initparam);
	}

	/**
	 * オープン済みチェック.
	 */
	protected boolean isActive() {
		return activeFlag;
	}

	/**
	 * データベースへの接続を行う.<br>
	 * 
	 * @param openstr JDBC URL
	 */
	public synchronized void open(String openstr) {
		// A second open while active is ignored, including its connection string.
		if (isActive()) return;
		
		if (openstr == null || openstr.trim().length() == 0)
			throw new IllegalArgumentException();

		try {
			// Set before the queue and pool are created, so a failure below still leaves the
			// accessor marked active.
			activeFlag = true;
			// setDSRURI must be called before open, because dsruri is read here.
			queue = new VirtualQueueServer(dsruri);
			DbConnection.init(openstr);
		} catch (Exception e) {
			// Any setup failure is reported as IllegalArgumentException carrying only the message.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * コンテンツの登録.
	 * 
	 * @param contents contents
	 */
	public synchronized void regist(WebContents contents) {

		// SQL用意
		String sql = "insert into contents values(null,?,?,?,?,?)";
				
		String url = contents.getLocation();
		String document = contents.getDocument();
		
		// byte[]へ変換
		byte[] barray = new byte[0];
		try {
			// Platform default charset. If compression fails, an empty byte array is stored.
			barray = dataFilter.compressContents(document.getBytes());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// バイト配列をストリームに変換
		ByteArrayInputStream bi = new ByteArrayInputStream(barray);

		// Fixed placeholder site name and title are stored for every document.
		String sitename = "site site";
		String title = "document title";

		Connection con = null;
		String digest;

		try {
			digest = dataFilter.filterURL(url);
			con = DbConnection.getConnection();
			// Parameter order must follow the table's columns after the null generated first
			// column: key, site name, title, URL, compressed contents.
			PreparedStatement pstmt = con.prepareStatement(sql);
			pstmt.setString(1, digest);
			pstmt.setString(2, sitename);
			pstmt.setString(3, title);
			pstmt.setString(4, url);
			pstmt.setBinaryStream(5, bi, barray.length);
			pstmt.executeUpdate();
			pstmt.close();

			// 挿入されたレコードを取得
			sql = "select last_insert_id() as did from contents";
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);

			if (rs.next()) {
				long did = rs.getLong("did");
				String documentId = DocumentIdGenerator.getDocumentId(did, digest);
				// Only rows that got an id are enqueued. Failures are printed, not rethrown.
				queue.enqueue(documentId);
			}
			else log.warn("何らかの原因でドキュメント番号を発番できませんでした");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Returns the connection even when the insert fails.
			DbConnection.close(con);
		}
	}

	/**
	 * コンテンツの登録解除.
	 * 
	 * @param url 登録解除したいコンテンツのURL
	 */
	public void unregist(String url) {
        // Throws IllegalStateException for a blank url as well as when inactive.
        if (! isActive() || url == null || url.trim().length() == 0)
            throw new IllegalStateException();

		String sql = "delete from contents where mkey=?";
		PreparedStatement pstmt = null;
		Connection con = null;
		try {
			con = DbConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			// mkey is matched against the URL as given, with no filter applied.
			pstmt.setString(1, url);
			pstmt.executeUpdate();
		} catch(SQLException ignored) {
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException ignored) {
				}
			}
			DbConnection.close(con);
		}
	}

	/**
	 * 全データの削除.
	 */
	public void unregistAll() {
        if (! isActive())
            throw new IllegalStateException();

		String sql = "delete from contents";
		Statement st = null;
		Connection con = null;
		try {
			con = DbConnection.getConnection();
			st = con.createStatement();
			st.executeUpdate(sql);
		} catch(SQLException ignored) {
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException ignored) {
				}
			}
			DbConnection.close(con);
		}
	}

	/**
	 * コンテンツの取り出し.
	 * 
	 * @param url 取り出したいコンテンツのURL
	 * @return コンテンツ
	 */
	public String find(String url) {
		if (! isActive() || url == null || url.trim().length() == 0)
			throw new IllegalStateException();

		String sql = "select * from contents where mkey=?";
		String contents = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = DbConnection.getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setString(1, url);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				// Returns the first column of the first matching row as a string.
				contents = rs.getString(1);
			}
		} catch(SQLException ignored) {
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException ignored) {
				}
			}
			DbConnection.close(con);
		}
		return contents;
	}

	public synchronized void close() {
		// A second close throws. finalize ignores that.
		if (! isActive())
            throw new IllegalStateException("connector has already been closed");

		// Closes the connections of all threads, then clears the flag so a later open initialises
		// again.
		DbConnection.shutdown();
		activeFlag = false;
	}

	public void finalize() {
		try {
			close();
		} catch (Exception ingored) {
			// 無視
		}
	}
	
	public void setDSRURI(String uri) {
		dsruri = uri;
	}
}
