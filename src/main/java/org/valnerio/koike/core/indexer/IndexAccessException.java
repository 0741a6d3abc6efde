/*
 * Checked exception for failures in index access calls; IndexerThread.tearDown catches it when
 * closing the index accessor.
 */
package org.valnerio.koike.core.indexer;

/**
 * Indexシステムとの接続インターフェース部分で、メソッド呼び出し時に発生した例外を表す
 */
public class IndexAccessException extends Exception {
	public IndexAccessException() {
		super();
	}

	public IndexAccessException(String msg) {
		super(msg);
	}

	public IndexAccessException(Exception e) {
		super(e);
	}

}
