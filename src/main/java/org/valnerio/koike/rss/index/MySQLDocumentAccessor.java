/*
 * Turns a key into a cid with DocumentIdGenerator, looks that row up through the one prepared
 * statement, and builds a Document from it. The row's site name, title and URL go into a
 * ContentsAttribute, and its stored body is decompressed into the document text. getDocument and
 * close are synchronized because they share the same statement and connection. Once close has run,
 * isClosed reports true.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.koike.core.document.Document;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.rss.document.ContentsAttribute;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidation;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidator;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.util.DocumentIdGenerator;

/**
 * Reads the pages the RCM stored in the contents table, on one JDBC connection set up from the
 * "mysql" bundle. The key is a queue item "cid*mkey" or a plain document number "cid".
 */
public class MySQLDocumentAccessor
    implements DocumentAccessor, MySQLInterfaceConstant
{
    private static final Log log = LogFactory.getLog(MySQLDocumentAccessor.class);

    private Connection con;

    private PreparedStatement selectStatement;

    /**
     * One GZIP filter per accessor, reused by every getDocument call to decompress the stored
     * bodies.
     */
    private final DataFilter filter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);

    public MySQLDocumentAccessor (final ConnectionValidator validator) throws Exception
    {
        final ResourceBundle rb = ResourceBundle.getBundle("mysql");
        try {
            Class.forName(rb.getString("jdbc.driver.class"));
            con = DriverManager.getConnection(rb.getString("document.connect.str"));
            // Prepared once and reused by every lookup; its single parameter is the numeric cid.
            selectStatement = con.prepareStatement("select sitename, title, url, contents from contents where cid=?");

            // The validator is dereferenced here, so a null one fails with NullPointerException,
            // which the catch below treats like any other setup failure.
            validator.add(new ConnectionValidation(con, "select count(*) from contents"));
        }
        catch (Exception e) {
            // Whatever was opened before the failure is closed, and con is cleared so isClosed
            // reports true before the exception is rethrown.
            DbUtils.closeStatement(selectStatement);
            DbUtils.closeConnection(con);
            con = null;
            log.error("ドキュメントアクセスインターフェースの初期化に失敗:" + ExceptionUtils.stackTraceToString(e), e);
            throw e;
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.document.DocumentAccessor#getDocument(java.lang.String)
     */
    public synchronized Document getDocument (String digest) throws Exception
    {
        ResultSet rs = null;
        try {
            // Setting the parameter and running the query must not interleave with another
            // thread's call on the shared statement, which is why the method is synchronized.
            selectStatement.setLong(1, DocumentIdGenerator.getDocumentNo(digest));
            rs = selectStatement.executeQuery();
            // An unknown cid gives null rather than an exception; the finally block still closes
            // the result set.
            if (!rs.next())
                return null;

            ContentsAttribute attribute = new ContentsAttribute();
            attribute.setSitename(rs.getString("sitename"));
            attribute.setTitle(rs.getString("title"));
            attribute.setUrl(rs.getString("url"));

            // The body is stored GZIP-compressed, as DbmysqlContentsAccessor wrote it.
            Document document = new Document();
            // new String decodes with the platform default charset, so the text matches only if
            // the body was written in that charset.
            document.setDocument(new String(filter.decompressContents(rs.getBytes("contents"))));
            document.setAttribute(attribute);
            return document;
        }
        finally {
            DbUtils.closeResultSet(rs);
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.document.DocumentAccessor#close()
     */
    public synchronized void close () throws Exception
    {
        // Returns at once when already closed, so calling close more than once is harmless.
        if (con == null)
            return;

        DbUtils.closeStatement(selectStatement);
        try {
            con.close();
        }
        finally {
            // Cleared in finally so isClosed turns true even when con.close() throws; that
            // exception still reaches the caller.
            con = null;
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.document.DocumentAccessor#isClosed()
     */
    public boolean isClosed ()
    {
        return (con == null);
    }
}
