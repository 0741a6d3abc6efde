/*
 * Opens a JDBC connection from the "mysql" resource bundle, prepares a remove and a search
 * statement on it, and, when a validator is given, registers the connection for periodic checks.
 * Term additions do not touch the database here: they go to a MySQLInvertedIndexRegistrar thread
 * sharing the same connection, which batches them into inserts. Removals and lookups run
 * synchronously on the prepared statements. getValue turns the matching rows into per-block
 * document bitmaps plus positions. close stops the registrar, writes anything it left queued, and
 * then closes the statements and connection; isClosed simply tests whether the connection field is
 * null.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidation;
import org.valnerio.rss.rcm.accessor.mysql.validator.ConnectionValidator;

public class MySQLIndexAccessor
    implements IndexAccessor, MySQLInterfaceConstant
{
    private static final Log log = LogFactory.getLog(MySQLIndexAccessor.class);

    /**
     * Both statements are prepared once on con and reused; their SQL comes from the bundle and
     * takes the key as parameter 1.
     */
    private PreparedStatement removeStatement;
    private PreparedStatement searchStatement;

    /**
     * Null means closed: it is nulled by close and by a failed init.
     */
    private Connection con;

    /**
     * May be null, as with the no-argument constructor, in which case the connection is never
     * registered for validation.
     */
    private ConnectionValidator validator;
    private MySQLInvertedIndexRegistrar registrar;
    private final Base64 base64 = new Base64();

    public MySQLIndexAccessor () throws Exception
    {
        this(null);
    }

    public MySQLIndexAccessor (final ConnectionValidator cv) throws Exception
    {
        validator = cv;
        init();
    }

    protected void init () throws Exception
    {
        // A missing bundle or key throws here, before the try, so nothing has been opened yet.
        final ResourceBundle rb = ResourceBundle.getBundle("mysql");
        final String jdbcDriverClass = rb.getString("jdbc.driver.class");
        final String connstr = rb.getString("index.connect.str");
        try {
            Class.forName(jdbcDriverClass);
            con = DriverManager.getConnection(connstr);
            // With auto-commit on, each removal and each batched insert from the registrar commits
            // on its own.
            con.setAutoCommit(true);

            final String removeSql = rb.getString("index.remove.sql");
            final String searchSql = rb.getString("index.search.sql");
            removeStatement = con.prepareStatement(removeSql);
            searchStatement = con.prepareStatement(searchSql);

            // The shared validator, when given, keeps checking this connection with the given query.
            if (validator != null) {
                ConnectionValidation validation = new ConnectionValidation(con, "select count(*) from inverted_index");
                validator.add(validation);
            }

            // Started last, so an earlier failure never leaves a thread running against a
            // connection that the catch block then closes.
            registrar = new MySQLInvertedIndexRegistrar(con);
            registrar.start();
        }
        catch (Exception e) {
           // Initialization errors are logged and rethrown after whatever was opened is closed.
           DbUtils.closeStatement(removeStatement);
           DbUtils.closeStatement(searchStatement);
           DbUtils.closeConnection(con);
           con = null;
           log.error("インデックスアクセスインターフェースの初期化に失敗:" + ExceptionUtils.stackTraceToString(e), e);
           throw e;
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.indexer.IndexAccessor#isClosed()
     */
    public boolean isClosed () {
        return (con == null);
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.indexer.IndexAccessor#close()
     */
    public void close () throws IndexAccessException
    {
        // Interrupts the registrar and waits for it, then writes what it left queued. An
        // interrupted join is ignored, and the reference is dropped either way.
        if (registrar != null) {
            // Once the registrar's interrupt flag is set, its next wait() throws and run()
            // returns, so the join below ends.
            registrar.shutdown();
            try {
                registrar.join();
                // Runs on the calling thread after the registrar has exited, so entries added
                // after its last pass reach the table before the connection closes; this call is
                // skipped if the join is interrupted.
                registrar.register();
            }
            catch (InterruptedException e) {
            }
            finally {
                registrar = null;
            }
        }
        // A second close finds both the registrar and con null and does nothing.
        if (con != null) {
            try {
                DbUtils.closeStatement(removeStatement);
                DbUtils.closeStatement(searchStatement);
                removeStatement = null;
                searchStatement = null;
                con.close();
                con = null;
            }
            catch (SQLException se) {
                throw new IndexAccessException(se);
            }
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.indexer.IndexAccessor#addTerm(java.lang.String, org.valnerio.koike.core.parser.Term[])
     */
    public void addTerm (String digest, Term[] term) throws IndexAccessException
    {
        // Only queues the terms; they are written when the registrar next wakes, so a getValue
        // issued soon after may not see them yet.
        registrar.add(digest, term);
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.indexer.IndexAccessor#removeTerm(java.lang.String)
     */
    public Object removeTerm (String key) throws IndexAccessException
    {
        try {
            // The key is bound unchanged, unlike getValue, which Base64-encodes it first.
            removeStatement.setString(1, key);
            removeStatement.executeUpdate();

            return null;
        }
        catch (SQLException se) {
            log.warn("索引語の削除に失敗:" + ExceptionUtils.stackTraceToString(se), se);
            throw new IndexAccessException(se);
        }
    }

    /* (非 Javadoc)
     * @see org.valnerio.koike.core.indexer.IndexAccessor#getValue(java.lang.String)
     */
    public KoikeIndexResultSet getValue (String key) throws IndexAccessException
    {
        KoikeIndexResultSet kirs = new KoikeIndexResultSet();

        double begin = System.currentTimeMillis();

        ResultSet rs = null;
        try {
            // Encoded the same way the registrar encodes terms on insert (default-charset bytes,
            // then Base64), so lookups match stored rows.
            String term = new String(base64.encode(key.getBytes()));
            searchStatement.setString(1, term);
            rs = searchStatement.executeQuery();

            // Counts every row, including those skipped for an empty location; it is used only in
            // the trace message.
            int cnt = 0;
            while (rs.next()) {
                cnt++;

                final long docno = rs.getLong("docno");
                final String location = rs.getString("location");

                if (StringUtils.isEmpty(location))
                    continue;

                // docno is narrowed to int before the block arithmetic.
                kirs = createInvertedIndex(kirs, (int)docno, location);
            }

            log.trace("term [" + key + "] is found in [" + cnt + "] rows.");
        }
        catch (Exception e) {
            log.warn("索引語の検索に失敗:" + ExceptionUtils.stackTraceToString(e), e);
            throw new IndexAccessException(e);
        }
        finally {
            // Only the result set is closed; searchStatement stays open for the next lookup.
            DbUtils.closeResultSet(rs);
        }

        double fin = System.currentTimeMillis();
        log.trace("検索時間: " + (fin - begin) / 1000 + "sec.");

        return kirs;
    }

    /**
     * 逆転インデックスを作成します。
     */
    protected KoikeIndexResultSet createInvertedIndex (KoikeIndexResultSet rs, final int docno, final String value)
    {
        if (rs == null)
            rs = new KoikeIndexResultSet();

        final String nodeId = "";

        // Location text is the comma-separated offset list written by the registrar, e.g. "3,17";
        // a non-numeric entry throws NumberFormatException, which getValue wraps in
        // IndexAccessException.
        final String[] values = value.split(",");

        // 出現位置ごとに、文書番号を 64 件単位のブロック番号とブロック内のビットに分けて登録する。
        for (int i = 0; i < values.length; i++) {
            final int pos = Integer.parseInt(values[i]);
            // Each block covers 64 documents: for docno 130, blkno is 2 and the bit is 130 - 128 =
            // 2, so documents becomes 1L << 2 = 4.
            final int blkno = docno / 64;
            long documents = 1L << (long)(docno - (blkno * 64));

            // OR-ing with the existing block's bits lets several documents that fall in the same
            // block accumulate in one bitmap.
            InvertedIndex iidx = rs.getInvertedIndex(nodeId, blkno);
            if (iidx != null)
                documents |= iidx.getDocumentAvailability();
            else
                iidx = new InvertedIndex(nodeId, blkno, 0);

            iidx.setDocumentAvailability(documents, false);
            // One Location is added per position, so a term at offsets 3 and 17 in a document
            // yields two locations in that document's block.
            iidx.addLocation(new Location(nodeId, docno, pos));
            rs.addInvertedIndex(iidx);
        }

        return rs;
    }

}
