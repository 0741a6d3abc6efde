/*
 * Closes JDBC connections, statements and result sets, skipping null arguments and handing back
 * any SQLException from close rather than throwing it, so several resources can be closed in a
 * row.
 */
package org.valnerio.common.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbUtils {
	
	private DbUtils() {  }
	
	public final static SQLException closeConnection(Connection con) {
		SQLException exception = null;
		if(con != null) {
			try {
				con.close();
			} catch(SQLException e) {
				exception = e;
			}
		}
		// Null means the close succeeded or there was nothing to close; callers must check the
		// result.
		return exception;
	}
	
	public final static SQLException closeStatement(Statement stmt) {
		SQLException exception = null;
		if(stmt != null) {
			try {
				stmt.close();
			} catch(SQLException e) {
				exception = e;
			}
		}
		return exception;
	}
	
	public final static SQLException closeResultSet(ResultSet rs) {
		SQLException exception = null;
		if(rs != null) {
			try {
				rs.close();
			} catch(SQLException e) {
				exception = e;
			}
		}
		return exception;
	}
}
