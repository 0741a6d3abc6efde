package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.rss.util.DocumentIdGenerator;

/**
 * Daemon thread that merges queued terms per document number and writes each document's terms as
 * one multi-row insert.
 */
public class MySQLInvertedIndexRegistrar extends Thread {
    private static final Log log = LogFactory.getLog(MySQLInvertedIndexRegistrar.class);

	private HashMap<Long, HashMap> queue = new HashMap();
	private final Connection con;
	private final Base64 base64 = new Base64();

	public MySQLInvertedIndexRegistrar(Connection c) {
		con = c;
		setDaemon(true);
	}

	public void run() {
		try {
			while (true) {
				// register runs inside this lock, so add() blocks until the current batch has been
				// written.
				synchronized (queue) {
					while (queue.size() == 0) {
						queue.wait();
					}
					try {
						register();
					} catch (Exception iae) {
		                log.warn("索引語の登録中に例外が発生しました:", iae);
					}
				}
			}
		} catch (InterruptedException e) {}
		return;
	}

	@SuppressWarnings("unchecked")
	protected void add(String digest, Term[] term)
		throws IndexAccessException
	{
		synchronized (queue) {
			// Offsets for a term on the same document are appended, so 3 followed by 17 gives
			// "3,17". This includes offsets from earlier adds that are not yet written.
			long recordNo = DocumentIdGenerator.getDocumentNo(digest);
			Long queueId = new Long(recordNo);
			HashMap recordQueue = (HashMap) queue.get(queueId);
			if (recordQueue == null) {
				recordQueue = new HashMap();
			}
			for (int i = 0; i < term.length; i++) {
				String locations = (String) recordQueue.get(term[i].getTerm());
				if (locations == null) { locations = ""; }
				for (Iterator it = term[i].iterator(); it.hasNext(); ) {
					Integer offset = (Integer) it.next();
					if (!StringUtils.isEmpty(locations)) { locations = new StringBuffer(String.valueOf(locations)).append(",").toString(); }
					locations = new StringBuffer(String.valueOf(locations)).append(offset).toString();
					recordQueue.put(term[i].getTerm(), locations);
				}
			}
			queue.put(queueId, recordQueue);
			queue.notifyAll();
		}
	}

	@SuppressWarnings("unchecked")
	protected void register()
		throws IndexAccessException
	{
		HashMap map = null;
		synchronized (queue) {
			// Copies each per-document map, then empties the queue so the same terms are never
			// inserted twice.
			map = (HashMap) queue.clone();
			for (Iterator it = queue.keySet().iterator(); it.hasNext(); ) {
				Long qid = (Long) it.next();
				HashMap rq = (HashMap) queue.get(qid);
				if (rq != null) {
					map.put(qid, rq.clone());
					rq.clear();
				}
			}
			queue.clear();
		}
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			Long qid = (Long) it.next();
			HashMap rq = (HashMap) map.get(qid);
			if (rq == null || rq.size() == 0) { continue; }
			StringBuffer sb = new StringBuffer();
			sb.append("insert into inverted_index values");
			// One (?,?,?) group per term. The insert names no columns, so term, document number
			// and locations must follow the table's column order.
			int length = rq.keySet().size();
			for (int i = 0; i < length; i++) {
				if (i > 0) { sb.append(","); }
				sb.append("(?,?,?)");
			}
			PreparedStatement pstmt = null;
			try {
				pstmt = con.prepareStatement(sb.toString());
			} catch (SQLException se) {
                log.error("登録処理中にエラーが発生しました:", se);
				// A failed prepare drops the rest of this snapshot.
				return;
			}
			try {
				int paramCnt = 1;
				for (Iterator qit = rq.keySet().iterator(); qit.hasNext(); ) {
					String key = (String) qit.next();
					String value = (String) rq.get(key);
					// The Base64 encoding must match MySQLIndexAccessor.getValue.
					String term = new String(base64.encode(key.getBytes()));
					pstmt.setString(paramCnt++, term);
					pstmt.setLong(paramCnt++, qid.longValue());
					pstmt.setString(paramCnt++, value);
				}
				pstmt.executeUpdate();
				pstmt.close();
				rq.clear();
			} catch (Exception se) {
				log.warn("登録に失敗: ", se);
			}
		}
		map.clear();
	}

	protected void shutdown() { interrupt(); }
}
