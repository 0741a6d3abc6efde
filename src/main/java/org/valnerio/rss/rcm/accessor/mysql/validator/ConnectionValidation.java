/*
 * Pairs one JDBC connection with a query that tests it: ping runs the query on a fresh statement
 * and discards the result, so any SQLException signals a broken connection, and close closes the
 * connection only if it is still open.
 */
package org.valnerio.rss.rcm.accessor.mysql.validator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConnectionValidation {
	/** 死活監視対象の接続 */
	private final Connection con;
	/** バリデーションクエリ */
	private final String validationQuery;

	public ConnectionValidation(Connection c, String query) {
		con = c;
		validationQuery = query;
	}

	public void ping() throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = con.prepareStatement(validationQuery);
			rs = pstmt.executeQuery();

		} finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
		}
	}

	public void close() throws SQLException {
		if (!con.isClosed()) {
			con.close();
		}
	}
}
