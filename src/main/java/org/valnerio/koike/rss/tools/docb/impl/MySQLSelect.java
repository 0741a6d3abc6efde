/*
 * Fetches one stored document body from a MySQL contents table and returns it as text. open must
 * run first: it loads the driver, opens the single connection and gets the GZIP filter.
 * executeQuery uses that filter both to transform the lookup key and to inflate the stored blob.
 * executeQuery picks the lookup column from the query, and close releases the connection.
 */
package org.valnerio.koike.rss.tools.docb.impl;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.docb.Query;
import org.valnerio.koike.rss.tools.docb.Select;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class MySQLSelect implements Select{
    
    public static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";

    /** 走査用文字列(文書指定食) */
    public static final String QUERY_BY_URL = "SELECT contents FROM contents WHERE mkey=?";

    /** 走査用文字列(文書番号指定食) */
    public static final String QUERY_BY_DOCNO = "SELECT contents FROM contents WHERE cid=?";

    /** ロガー */
    private static final Log log = LogFactory.getLog(MySQLSelect.class);

    /** データベースコネクション */
    private Connection con;

    /** データフィルタ */
    private DataFilter filter = null;
    
    // -------------------------------------------------------------------------------------------
    // パブリックメソッド
    // -------------------------------------------------------------------------------------------

    /**
     * オープン処理
     * 
     * @param connstr JDBC接続文字列
     * @throws DataSourceException JDBCドライバのロードに失敗したとき
     */
    public void open(String connstr) throws DataSourceException {
        // Any failure here, such as a missing driver class or a refused connection, is logged and
        // wrapped in DataSourceException. con may already be set if only the filter lookup failed.
        try {
            Class.forName(JDBC_DRIVER);
            con = DriverManager.getConnection(connstr);
            filter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);
        } catch (Exception e) {
            log.error("JDBCドライバのロードに失敗しました:", e);
            throw new DataSourceException(e);
        }
    }
    
    /**
     * クローズ処理
     * 
     * @throws DataSourceException クローズに失敗したとき
     */
    public void close() throws DataSourceException {
        if (con != null) {
            // Errors from closing are dropped. con is reset in finally, so a second close does
            // nothing.
            try {
                con.close();
            } catch (SQLException e) {
            } finally {
                con = null;
            }
        }
    }
    
    /**
     * コンテンツの照会を行う
     * 
     * @param q 照会クエリ
     * @return コンテンツ
     * @throws DataSourceException SQL拡張情報
     */
    public String executeQuery(Query q) throws DataSourceException {
        log.trace("コンテンツを照会しています");
        String url = q.getUrl();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String contents = null;
        try {
            // A URL that is null, empty or only whitespace falls back to the document-number
            // query, so a query with URL " " and docno 42 looks up cid=42.
            if (url != null && url.trim().length() > 0) {
                pstmt = con.prepareStatement(QUERY_BY_URL);
                // The mkey column is matched against the filtered form of the URL, so the raw URL
                // goes through filterURL before binding.
                pstmt.setString(1, filter.filterURL(url));
                log.debug(QUERY_BY_URL);
            } else {
                pstmt = con.prepareStatement (QUERY_BY_DOCNO);
                pstmt.setInt (1, q.getDocno());
                log.debug(QUERY_BY_DOCNO);
            }
            rs = pstmt.executeQuery();
            // Only the first matching row is read. With no row, contents stays null and null is
            // returned.
            if (rs.next()) {
                log.trace("コンテンツの照会完了．コンテンツをデコードしています");
                Blob     blob    = rs.getBlob("contents");
                // Blob positions start at 1, so this copies the whole blob from its first byte.
                byte[]   bstream = blob.getBytes(1, (int)blob.length());
                // The decompressed bytes are decoded with the platform default charset.
                contents = new String(filter.decompressContents(bstream)); 
            }
            log.trace("完了．");
        } catch (Exception e) {
            throw new DataSourceException(e);
        } finally {
            // The result set and statement are closed whether or not the query threw, and errors
            // while closing are ignored.
            try {
                if (rs != null) rs.close();
                if (pstmt != null) pstmt.close();
            } catch (SQLException e) {
            }
        }
        return contents;
    }
}
