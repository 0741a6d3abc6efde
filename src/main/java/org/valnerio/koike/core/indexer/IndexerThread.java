/*
 * Worker that drains a queue of digest strings. For each one it fetches the document through the
 * DocumentAccessor, splits its text into terms with a Parser sized by the N-gram length, and
 * stores them under the digest through the IndexAccessor. When the queue is empty it either stops
 * or, with wait-on-empty set, sleeps and polls again. The accessors are closed when run ends.
 */
package org.valnerio.koike.core.indexer;

import java.util.Iterator;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.logging.LogFactory;
import org.valnerio.koike.core.logging.Logger;
import org.valnerio.koike.core.parser.Parser;
import org.valnerio.koike.core.parser.Term;

public class IndexerThread extends Thread {

	private IndexAccessor idxAccessor;

	private DocumentAccessor docAccessor;

	private Iterator ri;

	private final KoikeConfig config;

	private Logger log = LogFactory.getLogger();

	private final Parser parser;

	/**
	 * Each worker asks the factory for its own accessors and queue iterator; whether these are
	 * shared objects depends on the factory.
	 */
	public IndexerThread(KoikeConfig cfg) throws Exception {
		this.config = cfg;
		this.idxAccessor = config.getInterfaceFactory().getIndexAccessor();
		this.docAccessor = config.getInterfaceFactory().getDocumentAccessor();
		this.ri = config.getInterfaceFactory().getRemoteQueueIterator();
		this.parser = new Parser(config.getNgramTermLength());
	}

	public void run() {
		log.write("**** スレッド[" + this.toString() + "]がインデクシングを開始しました");
		boolean loopc = true;
		try {
			while (loopc) {
				// ブロック操作。。。remote queueに対してだけ行うことで
				// 同時にdigestを入手したスレッドがdocAccessに同時にアクセスすることを
				// 防ぐ。
				String digest = null;
				while ((digest = getDigest()) != null) {
					String contents = null;
					try {
						log.write("ダイジェスト[" + digest + "]を解析しています");
						contents = docAccessor.getDocument(digest)
						        .getDocument();
						Term[] terms = parser.parse(contents);
						transfer(digest, terms);
					} catch (Exception e) {
						e.printStackTrace();
						log.write("ダイジェスト[" + digest
						        + "]がコンテンツ管理システムにありません");
					}
				}
				if (!config.isWaitOnEmpty()) {
					log.write("waitonemptyフラグがfalseのため、インデクシングを終了します");
					loopc = false;
				} else {
					// The queue is polled every 2 seconds. An interrupt during this sleep ends the
					// loop.
					Thread.sleep(2000);
				}
			}
		} catch (InterruptedException ie) {
			// Interrupted while waiting on an empty queue: stop.
		} finally {
			// The accessors are closed however the loop ends, so an index accessor can write out
			// what it still holds.
			tearDown();
		}
		log.write("**** スレッド[" + this.toString() + "]がインデクシングを終了しました");
	}

	protected String getDigest() {
		String digest = null;
		// hasNext and next run under one lock, so two workers holding the same iterator cannot
		// both see an item and then race for it; null signals an empty queue.
		synchronized (ri) {
			if (!ri.hasNext()) {
				return null;
			}
			digest = (String) ri.next();
		}
		return digest;
	}

	protected void transfer(String digest, Term[] terms) throws Exception {
		idxAccessor.addTerm(digest, terms);
	}

	/**
	 * The two accessors are closed in separate try blocks, so a failure closing the index side is
	 * logged and the document side is still closed; each reference is cleared after closing.
	 */
	protected void tearDown() {
		log.write("**** スレッドが停止します ****");
		try {
			synchronized (this.idxAccessor) {
				if (this.idxAccessor != null && !this.idxAccessor.isClosed()) {
					this.idxAccessor.close();
					idxAccessor = null;
				}
			}
		} catch (IndexAccessException e) {
			log.write("**** インデックスシステムとの接続インターフェースのクローズに失敗しました");
		}
		try {
			synchronized (this.docAccessor) {
				if (this.docAccessor != null && !this.docAccessor.isClosed()) {
					docAccessor.close();
					docAccessor = null;
				}
			}
		} catch (Exception e) {
			log.write("**** ドキュメントリソースの接続インターフェースのクローズに失敗しました");
		}
		log.write("**** スレッドが停止しました ****");
	}

}
