/*
 * Stores GZIP-compressed page contents in a record file, with a B-tree index that maps a filtered
 * form of each URL to a record offset. The index, record manager, queue, filter and client count
 * are static and shared by every instance, while each instance has its own session. Call init or
 * open before regist or find, and call setDSRURI before the open that first builds the index if
 * ids are to be queued. The regist method adds new bytes to the key's record and re-points the
 * key, and find decompresses the record's first stream.
 */
package org.valnerio.rss.rcm.accessor.simple;

import org.valnerio.common.btree.Btree;
import org.valnerio.common.btree.BtreeResultSet;
import org.valnerio.common.btree.BtreeSession;
import org.valnerio.common.vrm.RecordFactory;
import org.valnerio.common.vrm.VariableRecordManager;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

/**
 *  パラメータ書式<br>
 *  (fully_qualified_filepath_of_contents)<br><br>
 * 指定パスに拡張子 .idx と .dat を付けた２つのファイルを使用する。
 *
 */
public class SimpleFileContentsAccessor implements ContentsAccessor{
	
	
	private static Btree btree = null;
	/**
	 * Counts successful opens not yet matched by a close, across all instances; close releases the
	 * shared resources only when it drops to zero.
	 */
	private static int clientCounter = 0;
	
	private BtreeSession session = null;
	/**
	 * One filter serves both for turning keys into digests and for compressing contents, so regist
	 * and find agree on both.
	 */
	private static DataFilter dataFilter = DataFilterFactory.getFilter(DataFilterFactory.GZIP);
	private static VariableRecordManager manager = null;
	private static int fileno = 0;
	private String fqsn;
	private static VirtualQueueServer queue;
	private String dsruri;
	
	/**
	 * Only has an effect if called before the open that first creates the index.
	 */
	public void setDSRURI(String uri) {
		dsruri = uri;
	}
	
	public void init(String initparam) {
		// This value becomes the suffix of every id this instance queues.
		fqsn = initparam;
		open(initparam);
	}
	
	public void open(String openstr) {
		try {
			// Only the first open that succeeds creates the index and queue; later opens reuse them
			// even when openstr names other files.
			if ( btree == null ) {
				Btree opened = Btree.getInstance(new RCMBtreeFactory());
				opened.open(openstr +".idx");
				// Without a DSR no ids are queued to OQS4R.
				if ( dsruri != null && dsruri.trim().length() > 0 ) {
					queue = new VirtualQueueServer( dsruri );
				}
				btree = opened;
			}
			session = btree.getSession();
			// Counts every successful open, including ones that reuse an existing index.
			clientCounter++;

			if (manager == null ) {
				manager = new VariableRecordManager(
						openstr +".dat",
						RecordFactory.getInstance("org.valnerio.rss.rcm.accessor.simple.ContentsRecordFactory")
				);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any failure is rethrown as IllegalArgumentException; if it happens before the
			// counter step, that open is not counted.
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	public void regist( WebContents contents ) {
		regist( contents.getLocation(), contents.getDocument() );
	}
	public void regist( String key, String contents ) {
		try {
			String digest = dataFilter.filterURL(key);
			RCMBtreeKey btkey = (RCMBtreeKey)session.newKey(digest);
			BtreeResultSet result = session.find(btkey);
			
			ContentsRecord cr = new ContentsRecord();
			// When the key already exists, its stored record is loaded so the new contents are
			// added next to what it holds.
			if ( result != null ) {
				btkey = (RCMBtreeKey)result.getKey();
				// find contents in record
				cr = (ContentsRecord)manager.get( btkey.getOffset() );
			}
			
			cr.add(new ContentsByteStream( dataFilter.compressContents(contents.getBytes()) ));
			// store contents in record
			long rno = manager.insert( cr );
			// The key is re-pointed at the record number that insert returns, so later finds read
			// the record that includes the new contents.
			btkey.setOffset( rno );
			session.insert(btkey);
			
			if ( queue != null ) {
				// Queued ids have the form digest::fqsn, for example "d1::/data/c" for digest "d1"
				// and fqsn "/data/c".
				queue.enqueue(digest +"::"+ fqsn);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
	}
	public void unregist( String key ) {
		throw new IllegalStateException("このメソッドは実装されていません");
	}
	public void unregistAll() {
		throw new IllegalStateException("このメソッドは実装されていません");
	}
	public String find( String key ) {
		try {
			RCMBtreeKey btkey = (RCMBtreeKey)session.newKey(dataFilter.filterURL(key));
			BtreeResultSet result = session.find(btkey);
			// An unknown key gives null instead of an exception.
			if ( (result == null) || (result.getKey() == null) ) {
				return null;
			}
			btkey = (RCMBtreeKey)result.getKey();

			// find contents in record
			ContentsRecord cr = (ContentsRecord)manager.get( btkey.getOffset() );
			if ( cr == null ) {
				throw new IllegalStateException("no such record:" + btkey.getOffset() + " binded as " + btkey.toString() );
			}
			// Only the record's first stream is decoded, even when regist has added several.
			ContentsByteStream cbs = cr.toArray()[0];
			return new String(dataFilter.decompressContents(cbs.byteStream()));
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}
	}
	
	public void close() {
		clientCounter--;
		// Only the call that brings the count to zero closes this session and the shared record
		// manager.
		if ( clientCounter == 0 ) {
			try {
				session.close();
				manager.close();
			}catch(Exception e){
				e.printStackTrace();
				throw new IllegalStateException(e.getMessage());
			}
			// the index, queue and record manager are shared, so drop them only when the last
			// client closes; a later open reads them again from the files
			btree = null;
			queue = null;
			manager = null;
		}
		// Cleared on every close, so this instance must be opened again before it can use regist
		// or find.
		session = null;
	}

}
