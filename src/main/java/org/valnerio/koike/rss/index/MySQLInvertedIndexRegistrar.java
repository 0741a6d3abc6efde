/*
 * Buffers term positions per document number and writes them to the inverted_index table from a
 * daemon thread. add merges offsets into the queue under its lock and notifies; run waits while
 * the queue is empty, then calls register while still holding that lock. register snapshots and
 * empties the queue, then issues one multi-row insert per document with a (term, document number,
 * offsets) row for each term. shutdown only interrupts the thread; the owning accessor then calls
 * register once more to write the remainder.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.sql.DbUtils;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.rss.util.DocumentIdGenerator;

public class MySQLInvertedIndexRegistrar
    extends Thread
{
    private static final Log log = LogFactory.getLog(MySQLInvertedIndexRegistrar.class);

    /**
     * Maps document number to a map of term to comma-separated offsets; it is also the monitor
     * that add, run and register synchronize on.
     */
    private HashMap<Long, HashMap<String, String>> queue = new HashMap<Long, HashMap<String, String>>();
    /**
     * Shared with the owning MySQLIndexAccessor, which closes it; this class never does.
     */
    private final Connection con;

    private final Base64 base64 = new Base64();

    public MySQLInvertedIndexRegistrar (final Connection connection)
    {
        con = connection;
        setDaemon(true);
    }

    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run ()
    {
        try {
            while (true) {
                synchronized (queue) {
                    // Looping rather than a single wait guards against spurious wake-ups.
                    while (queue.size() == 0) {
                        queue.wait();
                    }

                    try {
                        // The queue lock is still held here, so add callers block until the
                        // database writes finish.
                        register();
                    }
                    catch (Exception iae) {
                        log.warn("索引語の登録中に例外が発生しました:", iae);
                    }
                }
            }
        }
        catch (InterruptedException e) {
            // 処理を停止する。
            return;
        }
    }

    protected void add (String digest, Term[] term) throws IndexAccessException
    {
        synchronized (queue) {
            // The same digest maps to the same record number, so repeated adds for one document
            // merge into one entry.
            final long recordNo = DocumentIdGenerator.getDocumentNo(digest);
            final Long queueId = new Long(recordNo);
            HashMap<String, String> recordQueue = queue.get(queueId);
            if (recordQueue == null)
                recordQueue = new HashMap<String, String>();

            for (int i = 0; i < term.length; i++) {
                // Offsets are appended: a term seen at 3 and 17 gives "3,17", and a later add at
                // 42 for the same document gives "3,17,42".
                String locations = recordQueue.get(term[i].getTerm());
                if (locations == null)
                    locations = "";

                for (Iterator it = term[i].iterator(); it.hasNext();) {
                    Integer offset = (Integer)it.next();
                    if (!StringUtils.isEmpty(locations))
                        locations += ",";

                    locations += offset;
                    // A term whose iterator yields no offsets never gets an entry.
                    recordQueue.put(term[i].getTerm(), locations);
                }
            }

            queue.put(queueId, recordQueue);
            queue.notifyAll();
        }
    }

    protected void register () throws IndexAccessException
    {
        HashMap map = null;

        synchronized (queue) {
            // The clone is shallow, so each inner map is replaced with its own clone before the
            // original is cleared; otherwise the snapshot would be emptied as well.
            map = (HashMap)queue.clone();

            for (Iterator it = queue.keySet().iterator(); it.hasNext();) {
                final Long qid = (Long) it.next();
                final HashMap rq = queue.get(qid);
                if (rq == null)
                    continue;

                map.put(qid, rq.clone());
                rq.clear();
            }

            queue.clear();
        }

        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            final Long qid = (Long)it.next();

            final HashMap rq = (HashMap)map.get(qid);
            if (rq == null || rq.size() == 0)
                continue;

            StringBuffer sb = new StringBuffer();
            sb.append("insert into inverted_index values");
            // One placeholder triple per term, e.g. two terms give "insert into inverted_index
            // values(?,?,?),(?,?,?)".
            for (int i = 0, length = rq.keySet().size(); i < length; i++) {
                if (i > 0)
                    sb.append(",");

                sb.append("(?,?,?)");
            }

            PreparedStatement pstmt = null;
            try {
                pstmt = con.prepareStatement(sb.toString());
            }
            catch (SQLException se) {
                DbUtils.closeStatement(pstmt);
                pstmt = null;
                log.error("登録処理中にエラーが発生しました:" + ExceptionUtils.stackTraceToString(se), se);
                return;
            }

            try {
                int paramCnt = 1;
                // Parameters are bound in the same key-set order whose size produced the
                // placeholders, three per term.
                final Set set = rq.keySet();
                for (Iterator qit = set.iterator(); qit.hasNext();) {
                    final String key = (String)qit.next();
                    final String value = (String)rq.get(key);

                    String term = new String(base64.encode(key.getBytes()));
                    pstmt.setString(paramCnt++, term);
                    pstmt.setLong(paramCnt++, qid.longValue());
                    pstmt.setString(paramCnt++, value);
                }

                pstmt.executeUpdate();
                pstmt.close();

                rq.clear();
            }
            catch (Exception se) {
                log.warn("登録に失敗: " + ExceptionUtils.stackTraceToString(se), se);
            }
            finally {
                DbUtils.closeStatement(pstmt);
            }
        }

        map.clear();
    }

    /**
     * If the thread is waiting, wait() throws at once; if it is inside register, the flag makes
     * its next wait() throw.
     */
    protected void shutdown ()
    {
        interrupt();
    }

}
