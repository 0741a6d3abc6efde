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
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

/**
 * Index store on one JDBC connection set up from the "mysql" bundle. A background registrar writes
 * additions, while removals and searches run directly on the shared connection.
 */
public class MySQLIndexAccessor implements
	IndexAccessor, MySQLInterfaceConstant
{
    private static final Log log = LogFactory.getLog(MySQLIndexAccessor.class);

	private Connection con;
	private PreparedStatement pstmtRemove;
	private PreparedStatement pstmtQuery;
	private DataFilter filter;
	private MySQLInvertedIndexRegistrar registrar;
	private final Base64 base64 = new Base64();

	public MySQLIndexAccessor()
		throws Exception
	{
		init();
	}

	protected void init()
		throws Exception
	{
		// The keys jdbc.driver.class, index.connect.str, index.remove.sql and index.search.sql
		// must all be present in the bundle.
		ResourceBundle rb = ResourceBundle.getBundle("mysql");
		Class.forName(rb.getString("jdbc.driver.class"));
		con = DriverManager.getConnection(rb.getString("index.connect.str"));
		// Nothing here or in the registrar calls commit, so every removal and every batched insert
		// commits on its own.
		con.setAutoCommit(true);
		// If a prepare fails, whatever was already opened is closed before the exception is
		// rethrown.
		try {
			pstmtRemove = con.prepareStatement(rb.getString("index.remove.sql"));
			pstmtQuery  = con.prepareStatement(rb.getString("index.search.sql"));
		} catch (SQLException se) {
			if (pstmtRemove != null) {
				pstmtRemove.close();
				pstmtRemove = null;
			}
			if (pstmtQuery != null) {
				pstmtQuery.close();
				pstmtQuery = null;
			}
			if (con != null) { con.close(); }
			throw se;
		}
		filter = DataFilterFactory.getFilter(1);
		// The registrar shares this connection and starts only after both statements are prepared.
		registrar = new MySQLInvertedIndexRegistrar(con);
		registrar.start();
		return;
	}

	public boolean isClosed() {
		if (con == null) { return true; }
		return false;
	}

	public void close()
		throws IndexAccessException
	{
		// The interrupt is only noticed while the registrar waits, so join also waits for any
		// batch in progress. That insert finishes before the connection closes.
		if (registrar != null) {
			registrar.shutdown();
			try { registrar.join(); } catch (InterruptedException ie) {} finally { registrar = null; }
		}
		if (con != null) {
			try {
				if (pstmtRemove != null) {
					pstmtRemove.close();
					pstmtRemove = null;
				}
				if (pstmtQuery != null) {
					pstmtQuery.close();
					pstmtQuery = null;
				}
				con.close();
				con = null;
			} catch (SQLException se) {
				throw new IndexAccessException(se);
			}
		}
		return;
	}

	public void addTerm(String digest, Term[] term)
		throws IndexAccessException
	{
		// The term is only queued here, so a search made straight after may not find it yet.
		registrar.add(digest, term);
		return;
	}

	public Object removeTerm(String key)
		throws IndexAccessException
	{
		try {
			pstmtRemove.setString(1, key);
			pstmtRemove.executeUpdate();
		} catch (SQLException se) {
			throw new IndexAccessException(se);
		}
		// Always returns null.
		return null;
	}

	public KoikeIndexResultSet getValue(String key)
		throws IndexAccessException
	{
		KoikeIndexResultSet kirs = new KoikeIndexResultSet();
		double begin = System.currentTimeMillis();
		ResultSet rs = null;
		try {
			// The stored term is Base64 of the default-charset bytes. This must match the encoding
			// in MySQLInvertedIndexRegistrar.register, or no rows match.
			String term = new String(base64.encode(key.getBytes()));
			pstmtQuery.setString(1, term);
			rs = pstmtQuery.executeQuery();
			int cnt = 0;
			while (rs.next()) {
				cnt++;
				long docno = rs.getLong("docno");
				String location = rs.getString("location");
				// Rows with an empty location are still counted in cnt but add nothing.
				if (StringUtils.isEmpty(location)) { continue; }
				kirs = this.createInvertedIndex(kirs, (int) docno, location);
			}
			log.trace(new StringBuffer("term [")
					.append(key)
					.append("] is found in [")
					.append(cnt)
					.append("] rows.")
					.toString());
		} catch (SQLException se) {
			throw new IndexAccessException(se);
		} catch (Exception e) {
			throw new IndexAccessException(e);
		} finally {
			try { if (rs != null) { rs.close(); } } catch (SQLException se) { throw new IndexAccessException(se); }
		}
		double fin = System.currentTimeMillis();
		log.trace(new StringBuffer("検索時間: ")
				.append((fin - begin) / 1000)
				.append("sec.")
				.toString());
		return kirs;
	}

	/**
	 * 検索結果から転置インデックスを構築する
	 */
	@SuppressWarnings("unused")
	protected KoikeIndexResultSet createInvertedIndex(KoikeIndexResultSet rs, int docno, String value) {
		if (rs == null) { rs = new KoikeIndexResultSet(); }
		String nodeId = "";
		String[] values = value.split(",");
		for (int i = 0; i < values.length; i++) {
			int pos = Integer.parseInt(values[i]);
			int blkno = docno / 64;
			long documents = 1L << ((int)((long) docno - (long) blkno * 64L));
			InvertedIndex iidx = rs.getInvertedIndex(nodeId, blkno);
			if (iidx != null) {
				// Bits that earlier documents already set in this block are kept.
				documents |= iidx.getDocumentAvailability();
			} else {
				iidx = new InvertedIndex(nodeId, blkno, 0L);
			}
			iidx.setDocumentAvailability(documents, false);
			iidx.addLocation(new Location(nodeId, docno, pos));
			rs.addInvertedIndex(iidx);
		}
		return rs;
	}
}
