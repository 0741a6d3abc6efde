/*
 * Hands out pooled MySQL connections and records, per thread name, each connection given out so it
 * can be closed later. init must run before getConnection: it builds a DBCP factory over the
 * connection string, ties a PoolableConnectionFactory to the shared StackObjectPool and wraps the
 * pool in a PoolingDataSource. close() closes everything the calling thread took,
 * close(Connection) drops one, and shutdown closes the recorded connections of all threads. Every
 * method is static synchronized, so the map is only touched under the class lock.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.StackObjectPool;

public class DbConnection {

	/** コネクションプール */
	private static ObjectPool pool = new StackObjectPool();

	/** データソース */
	private static DataSource ds;

	/** スレッドとコネクションの対応表 */
	private static HashMap map = new HashMap();
	
	private DbConnection() { };
	
	public static final synchronized void init(String connstr) throws Exception {
		// JDBCドライバロード
		Class.forName("com.mysql.jdbc.Driver").newInstance();
		   
		// コネクションファクトリ取得
		ConnectionFactory factory =	new DriverManagerConnectionFactory(connstr,	new Properties());
		// The factory object is not kept: constructing it with the pool registers it as that
		// pool's source of connections, with read-only off and auto-commit on.
		new PoolableConnectionFactory(factory, pool, null, null, false, true);

		// データソース取得
		ds = new PoolingDataSource(pool);
	}
	
	/**
	 * コネクションを取得する
	 * 
	 * @return Connectionクラスのインスタンス
	 * @throws SQLException
	 */
	public static final synchronized Connection getConnection() throws SQLException {
		// Connections are grouped by thread name, so threads with the same name share one list.
		String name = Thread.currentThread().getName();
		List cons = (List) map.get(name);
		if (cons == null)
			cons = new ArrayList();
		Connection c = ds.getConnection();
		cons.add(c);
		map.put(name, cons);
		return c;
	}
	
	/**
	 * 現在のスレッドが取得したコネクションをすべてクローズする
	 */
	public static final synchronized void close() {
		String name = Thread.currentThread().getName();
		List cons = (List) map.get(name);
		if (cons == null)
			return;
		
		Iterator iterator = cons.iterator();
		while(iterator.hasNext()) {
			Connection c = (Connection) iterator.next();
			try {
				c.close();
			} catch (SQLException ignored) {
			}
		}
		cons.clear();
		// Removing the entry lets the next getConnection in this thread start a fresh list.
		map.remove(name);
	}
	
	/**
	 * Closes one connection and drops it from the thread's recorded list (and the list once empty).
	 */
	public static final synchronized void close(Connection con) {
		if (con == null)
			return;
		
		try {
			con.close();
		} catch (SQLException ignored) {
		}
		String name = Thread.currentThread().getName();
		List cons = (List) map.get(name);
		if (cons == null)
			return;
		cons.remove(con);
		if (cons.isEmpty())
			map.remove(name);
	}

	/**
	 * コンテキストを終了する.
	 */
	public static final synchronized void shutdown() {
		Iterator it = map.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next().toString();
			List cons = (List) map.get(name);
			if (cons == null)
				continue;
			Iterator iterator = cons.iterator();
			while(iterator.hasNext()) {
				Connection c = (Connection) iterator.next();
				if (c == null)
					continue;
				try {
					c.close();
				} catch (SQLException ignored) {
				}
			}
			cons.clear();
		}
		// Each list is closed and cleared before the map is emptied. The pool and data source set
		// by init stay in place.
		map.clear();
	}
}
