/*
 * A daemon thread that, every interval milliseconds, pings each registered ConnectionValidation,
 * then closes and drops any whose ping threw SQLException. It loops until interrupted through
 * shutdown, then closes all remaining connections.
 */
package org.valnerio.rss.rcm.accessor.mysql.validator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConnectionValidator extends Thread {
	/** 死活監視対象のコネクション */
	private final List<ConnectionValidation> validations = new ArrayList<ConnectionValidation>();
	/** ポーリング間隔 */
	private final long interval;

	public ConnectionValidator(long msec) {
		interval = msec;
		// Daemon status keeps this watcher from holding the JVM open.
		setDaemon(true);
	}

	public void add(ConnectionValidation validation) {
		validations.add(validation);
	}

	public void closeAll() {
		for (ConnectionValidation validation : validations) {
			try {
				validation.close();
			} catch (SQLException se) {
			}
		}
		validations.clear();
	}

	@Override
	public void run() {
		try {
			while (true) {
				// Sleeping first means the first check comes one full interval after start, 120000
				// ms for the accessor.
				sleep(interval);
				// Failures are collected and removed after the loop, because removing from
				// validations inside the for-each would throw ConcurrentModificationException.
				List<ConnectionValidation> closedConnections = new ArrayList<ConnectionValidation>();
				// 疎通確認
				for (ConnectionValidation validation : validations) {
					try {
						validation.ping();
					} catch (SQLException e) {
						// not connect
						closedConnections.add(validation);
					}
				}
				// 切断されたConnectionの破棄
				for (ConnectionValidation validation : closedConnections) {
					try {
						validation.close();
					} catch (SQLException e) {
					}
				}
				// 切断地Connectionの排除
				validations.removeAll(closedConnections);
			}
		} catch (InterruptedException e) {
			// An interrupt, normally from shutdown, lands here during sleep and closes every
			// remaining connection before the thread ends.
			close();
			return;
		}
	}

	public void shutdown() {
		interrupt();
	}

	protected void close() {
		closeAll();
	}
}
