/*
 * Stores contents and looks them up by URL in a MySQL table named contents, through JDBC. open, or
 * init, which calls it, loads the driver, connects, creates a shared Statement and sets the active
 * flag. Every data operation checks that flag before it touches the database. close releases the
 * statement and the connection and clears the flag, and finalize calls close. find returns null
 * when no row matches the URL.
 */
package org.valnerio.rss.rcm.accessor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.valnerio.rss.http.WebContents;

public class DbmysqlContentsAccessor  implements ContentsAccessor {

	private boolean activeFlag = false;
	
	private Connection con = null;
	private Statement st = null;
	
	public DbmysqlContentsAccessor(){
		activeFlag = false;
	}
	/** This accessor queues nothing, so the DSR is not used. */
	public void setDSRURI(String name){
	}
	public void init(String filename){
		open(filename);
	}
	public synchronized void open(String openstr) throws IllegalArgumentException {
		// A second open while connected is ignored, so the first connection string stays in
		// effect.
		if(isActive()){return;}
		// A null or blank string is rejected before the driver is loaded.
		if( openstr == null || openstr.trim().length() == 0){throw new IllegalArgumentException();}
		
		try{
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			con = DriverManager.getConnection(openstr);
			st = con.createStatement();
			activeFlag = true;
			return;
		}catch (Exception e) {
			// Any failure, whether from loading the driver, a bad URL or a refused connection,
			// leaves activeFlag false and keeps only the message of the cause.
			throw new IllegalArgumentException(e.getMessage());
		}

	}
	public void regist(WebContents contents){
		regist(contents.getLocation(), contents.getDocument());
	}
	public void regist(String url, String contents) throws IllegalStateException {
		// A blank or null url throws IllegalStateException here, the same as a closed accessor
		// does.
		if(!isActive() || url == null || url.trim().length() == 0){throw new IllegalStateException();}
		
		try{
			// The table is filled by column position, so it must have exactly three columns: null
			// goes in the first, then url, then contents.
			PreparedStatement ps = con.prepareStatement("insert into contents values(null,?,?)");
			ps.setString(1, url);
			ps.setString(2, contents);
			ps.execute();
			ps.close();
		}catch (SQLException e){}
		
		return;
	}
	public void unregist(String url)	throws IllegalStateException {
		if(!isActive() || url == null || url.trim().length() == 0){throw new IllegalStateException();}
		
		try{
			PreparedStatement ps = con.prepareStatement("delete from contents where url=?");
			ps.setString(1, url);
			ps.execute();
			ps.close();
		}catch (SQLException e){}
		
		return;
	}
	public void unregistAll() throws IllegalStateException {
		if(!isActive()){throw new IllegalStateException();}
		
		String sql = "delete from contents";
		try{
			st.execute(sql);
		}catch (SQLException e){}
		
		return;

	}
	/**
	 * Reads only the first row of the result, so if several rows share a url, which one is
	 * returned is up to the database.
	 */
	public String find(String url) throws IllegalStateException {
		if(!isActive() || url == null || url.trim().length() == 0){throw new IllegalStateException();}
		
		String contents = null;
		try{
			PreparedStatement ps = con.prepareStatement("select * from contents where url=?");
			ps.setString(1, url);
			ResultSet rs =  ps.executeQuery();
			if(rs.next()){
				// The third column holds the contents; the first is the id.
				contents = rs.getString(3);
			}
			ps.close();
		}catch (SQLException e){}
		
		return contents;
	}
	
	public synchronized void close() throws IllegalStateException {
		// Closing twice throws, which finalize relies on catching.
		if( !isActive()) { throw new IllegalStateException("connector has already been closed");}
		try {
			if (st != null) {
				st.close();
				st = null;
			}
			if (con != null) {
				con.close();
				con = null;
			}	
			// The flag is cleared only after both closes succeed; if con.close() fails, st is
			// already null but the accessor still counts as active.
			activeFlag = false;
		} catch (SQLException se) {
			throw new IllegalStateException(se.getMessage());
		}
	}

	protected boolean isActive(){
		return activeFlag;
	}

	public void finalize(){
		try{ close(); }catch(Exception e){}
	}
}
