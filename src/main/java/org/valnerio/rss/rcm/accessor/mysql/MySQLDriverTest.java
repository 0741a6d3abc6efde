/*
 * Stores a file's bytes in the contents table as a GZIP-compressed blob, then reads the first row
 * back. It prints the blob's compressed size and writes the decompressed bytes to a second file. A
 * plain DriverManager connection is used, and the insert passes null for the first column and a
 * fixed URL as the key.
 */
package org.valnerio.rss.rcm.accessor.mysql;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.valnerio.common.io.FileUtils;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class MySQLDriverTest {

    public static final String openstr = "jdbc:mysql://localhost/rssdev?user=rss_ap&password=PASSWORD";

    public static final String filename = "./rcm/contentsid.xls";
	
	public static final void main(String[] args) throws Exception {
		File file = new File(filename);
		byte[] contents = FileUtils.binaryReadFully(file);
		
		Class.forName("com.mysql.jdbc.Driver").newInstance();
		Connection con = DriverManager.getConnection(openstr);

		// 圧縮
		byte[] barray = DataFilterFactory.getFilter(DataFilterFactory.GZIP).compressContents(contents);

		// バイト配列をストリームに変換
		ByteArrayInputStream bi = new ByteArrayInputStream(barray);

		// URLとコンテンツを挿入
		PreparedStatement st = con.prepareStatement("insert into contents values(null,?,?)");
		st.setString(1, "http://www.google.com/");
		// The compressed array is streamed with its exact length, so the blob holds just those
		// bytes.
		st.setBinaryStream(2, bi, barray.length);
		
		st.executeUpdate();
		st.close();
		
		Statement statement = con.createStatement();
		// limit 0,1 with no ordering returns the first row the server yields, which need not be
		// the row just inserted.
		ResultSet rs = statement.executeQuery("select contents from contents limit 0,1");
		
		if (rs.next()) {
			Blob blob = rs.getBlob("contents");
			
			System.out.println("compressed size = " + blob.length());

			FileOutputStream fo = new FileOutputStream("./rcm/test.xls");
			long bytes = blob.length();
			// Blob offsets start at 1, so all stored bytes are read before being inflated.
			fo.write(DataFilterFactory.getFilter(DataFilterFactory.GZIP).decompressContents(blob.getBytes(1, (int) bytes)));
			fo.close();
		}
		rs.close();

		statement.close();
		con.close();
	}
}
