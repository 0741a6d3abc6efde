/*
 * Keeps a whole inverted index in a Properties map from each term to a comma-separated list of
 * nodeId:docno:pos entries. The writer calls addTerm for each document and then close, which
 * stores the map in STUB_INDEX_DATAFILE. The reader calls load, which replaces the map with that
 * file, and then getValue. getValue parses one term's list into a KoikeIndexResultSet grouped by
 * node and block.
 */
package org.valnerio.koike.tools.isys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

import org.valnerio.koike.core.KoikeConstant;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;

public class StubIndexAccessor implements IndexAccessor {

	/** プロパティ(テンポラリ用)*/
	private Properties index = new Properties();

	/** クローズされているか*/
	private boolean closed = false;

	/** スタブ用インデックスファイルを置くディレクトリ*/
	public static final String STUB_INDEX_DATADIR = StubProperty.getProperty("data.stub");

	/** テスト用プロパティファイル*/
	public static final String STUB_INDEX_DATAFILE = new StringBuffer(STUB_INDEX_DATADIR).append(File.separator).append("stub.index").toString();

	/**
	 * インデックスアクセッサがクローズされているか否か<br>
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * インデックスアクセッサをクローズします<br>
	 */
	public void close() throws IndexAccessException {

		try {
			// The whole map overwrites the file; closed is set only after the store succeeds, so a
			// failed write leaves the accessor open.
			index.store(new FileOutputStream(STUB_INDEX_DATAFILE), null);
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new IndexAccessException( e );
		}

		closed = true;
	}

	public void load() throws FileNotFoundException, IOException {

		// A fresh map replaces the current one, so terms added before load are dropped; a missing
		// file throws FileNotFoundException.
		index = new Properties();
		index.load( new FileInputStream( STUB_INDEX_DATAFILE ) );
	}

	/**
	 * ターム登録の処理を行います<br>
	 * @param digest ドキュメントダイジェスト の NodeID + <code>:</code> + ドキュメント番号
	 * @param term 当該ドキュメントに関する抽出語句
	 */
	public synchronized void addTerm( String digest, Term[] term ) throws IndexAccessException {

		// The digest must hold exactly one colon: "news:0" passes, while "news" and "a:b:0" are
		// rejected before the map changes.
		if ( digest.indexOf(":") != digest.lastIndexOf(":") ||
		     digest.indexOf(":") < 0 ) {
			throw new IndexAccessException();
		}

		String[] tokens = digest.split(":");
		String nodeId = tokens[0];
		// A non-numeric document number throws NumberFormatException, possibly after nothing has
		// been added.
		int docno = Integer.parseInt( tokens[1] );

		for ( int i=0; i<term.length; i++ ) {

			// An earlier list for the term is extended, so a term accumulates entries from every
			// document that contains it.
			String locations = (String)index.get( term[i].getTerm() );
			if ( locations == null ) {
				locations = "";
			}

			StringBuffer sb = new StringBuffer(locations);

			Term t = term[i];
			Iterator it = t.iterator();
			while ( it.hasNext() ) {

				Integer pos = (Integer)it.next();
				// A comma is added only between entries, never before the first one.
				if ( sb.length() > 0 ) { sb.append(','); }
				// A term at positions 3 and 9 in news:0 adds "news:0:3,news:0:9".
				sb.append(new StringBuffer(nodeId).append(":").append(docno).append(":").append(pos).toString());
			}

			index.put( t.getTerm(), sb.toString() );
		}

		return;
	}

	/**
	 * ターム削除の処理を行います<br>
	 * @param key 項語句(String)
	 * @return 削除された値(登録がなければ <code>null</code>)
	 */
	public Object removeTerm( String key ) throws IndexAccessException {

		// Returns the raw stored string, not a result set, or null if the term was absent.
		return index.remove( key );
	}

	/**
	 * 転置インデックスを取得します<br>
	 * @param key 項語句(String)
	 * @return 項語句を含む文書群種に対する nodeId, docno, pos 値を保有する転置インデックス(KoikeIndexResultSet)
	 */
	public KoikeIndexResultSet getValue( String key ) throws IndexAccessException {

		// An unknown term yields null rather than an empty result set.
		String value = (String)index.get( key );
		if ( value == null ) { return null; }

		KoikeIndexResultSet rs = new KoikeIndexResultSet();

		String[] values = value.split(",");
		for ( int i=0; i<values.length; i++ ) {

			// Each entry must have all three parts, nodeId, docno and pos, as addTerm writes them.
			String[] tokens = values[i].split(":");

			String nodeId = tokens[0];
			int docno = Integer.parseInt( tokens[1] );
			int pos = Integer.parseInt( tokens[2] );
			// Document d falls in block d / INVERTED_INDEX_BLK_SIZE with bit d mod that size; for
			// a size of 64, docno 70 gives block 1 and mask 1L<<6.
			int blkno = docno / KoikeConstant.INVERTED_INDEX_BLK_SIZE;
			long documents = 1L << (docno - (blkno*KoikeConstant.INVERTED_INDEX_BLK_SIZE));
			InvertedIndex iidx = rs.getInvertedIndex( nodeId, blkno ); //64デフォルトブロック単位

			if ( iidx != null ) {
				// ORs in the bits already recorded for this node and block, so the bitmap marks
				// every document seen so far.
				documents |= iidx.getDocumentAvailability();
			} else {
				iidx = new InvertedIndex( nodeId, blkno, 0L );
			}

			iidx.setDocumentAvailability( documents );
			iidx.addLocation( new Location(nodeId, docno, pos) );

			rs.addInvertedIndex( iidx );
		}

		return rs;
	}
}
