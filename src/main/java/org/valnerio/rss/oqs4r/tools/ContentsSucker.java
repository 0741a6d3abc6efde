/*
 * Reads a listing of stored contents from MySQL and pushes document ids built from it into the
 * oqs4r object queue in batches. The constructor runs init, which looks up the queue server
 * through the registry at dsr.uri, then opens the JDBC connection and statement and reads the
 * listing SQL from the sucker bundle. suck starts a daemon ListingThread and waits for it. The
 * thread uses the outer statement and SQL, turns each row's cid and url into an id, and sends a
 * batch every enqueue.count.per.time rows. main closes the queue and database in finally.
 */
package org.valnerio.rss.oqs4r.tools;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.oqs4r.OQSConnection;
import org.valnerio.rss.oqs4r.ObjectQueueServer;
import org.valnerio.rss.util.DocumentIdGenerator;

public class ContentsSucker {

	/** プロパティファイルプレフィックス */
	public static final String SUCKER_PROPERTY_PFX = "sucker";

	/** プロパティ保持用モデル */
	private final ResourceBundle resource;

	/** oqs4rへのコネクション */
	private OQSConnection queue;

	/** mysqlへのコネクション */
	private Connection con;

	/** mysql接続Statement */
	private Statement stmt;

	/** mysqlクエリ文字列 */
	private String sql;

	/** ロガー */
	private static final Log log =
		LogFactory.getLog(ContentsSucker.class);

	public ContentsSucker(ResourceBundle rb) throws Exception {
		resource = rb;
		init();
	}

	protected void init() throws Exception {
		// oqs4r接続
		Lookup lookup = LookupFactory.getLookup(resource.getString("dsr.uri"));
		// The queue connection is made before MySQL is touched, and a lookup failure here
		// propagates out of the constructor.
		ObjectQueueServer oqs4r = (ObjectQueueServer) lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R);
		queue = oqs4r.getConnection();

		// mysql接続
		try {
			Class.forName(resource.getString("jdbc.driver.class"));
			con = DriverManager.getConnection(resource.getString("jdbc.connect.str"));
			stmt = con.createStatement();
			sql = resource.getString("jdbc.listing.sql");
		} catch (Exception e) {
			log.error("mysql database serverへの接続処理中にエラーが発生しました:", e);
			close();
		}
	}

	public void suck() throws InterruptedException {
		ListingThread thread = new ListingThread(con, queue);
		thread.start();
		// join blocks until the listing thread ends, so main only closes the connections after the
		// last batch is sent.
		thread.join();
	}

	public void close() throws RemoteException, SQLException {
		if (queue != null) queue.close();
		if (stmt  != null) stmt.close();
		if (con   != null) con.close();
	}

	/**
	 * リスティングスレッドクラス.
	 */
	class ListingThread extends Thread {

		/** コネクション */
		private final Connection con;

		/** oqs4rへのコネクション */
		private final OQSConnection	queue;

		/** コンストラクタ. */
		protected ListingThread(Connection c, OQSConnection q) {
			con = c; queue = q;
			setDaemon(true);
		}

		/** スレッド実行メソッド. */
		public void run() {
			ResultSet rs = null;
			int enqueueCount = Integer.parseInt(resource.getString("enqueue.count.per.time"));
			long enqueueInterval = Long.parseLong(resource.getString("enqueue.interval.msec"));
			try {
				rs = stmt.executeQuery(sql);
				int count = 0;
				List list = new ArrayList();
				while(rs.next()) {
					long cid = rs.getLong("cid");
					String digest = rs.getString("url");
					String docid = DocumentIdGenerator.getDocumentId(cid, digest);
					list.add(docid);
					// With enqueue.count.per.time 100 and 250 rows, two batches of 100 go out,
					// each followed by a sleep of enqueue.interval.msec. The remaining 50 are sent
					// after the loop.
					if (++count >= enqueueCount) {
						count = 0;
						queue.add((String[]) list.toArray(new String[0]));
						list.clear();
						Thread.sleep(enqueueInterval);
					}
				}
				if (!list.isEmpty())
					queue.add((String[]) list.toArray(new String[0]));
			} catch (SQLException e) {
				log.error("コンテンツリストの取得に失敗しました:", e);
				if (rs != null) try { rs.close(); } catch (Exception ignored) {}
			} catch (InterruptedException e) {
				log.error("待ち合わせ中に例外が発生しました:", e);
			} catch (RemoteException e) {
				log.error("oqs4rとの通信中に例外が発生しました:", e);
			}
			log.info("スレッドを停止しました");
		}
	}


	public static final void main(String[] args) throws Exception {
		ResourceBundle rb = ResourceBundle.getBundle(SUCKER_PROPERTY_PFX);
		ContentsSucker sucker = new ContentsSucker(rb);
		try {
			sucker.suck();
		} finally {
			sucker.close();
		}
	}
}
