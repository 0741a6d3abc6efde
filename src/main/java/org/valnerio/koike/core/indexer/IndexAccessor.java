package org.valnerio.koike.core.indexer;

import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.KoikeIndexResultSet;

/**
 * Each IndexerThread gets its own instance from the factory. tearDown checks isClosed() before
 * calling close().
 */
public interface IndexAccessor {
	public boolean isClosed();

	/**
	 * Indexシステムとの接続解除 実装クラスは自分がオーナーの接続ソケット/DB接続を閉じ、 その他のリソースを破棄すること。
	 * 
	 * 
	 * @throws IndexAccessException
	 *             接続解除に失敗したことを意味する
	 */
	public void close() throws IndexAccessException;

	/**
	 * キーに対応するTermをインデクスに登録する
	 * 
	 * @param key
	 * @param terms
	 * @throws IndexAccessException
	 */
	public void addTerm(String key, Term[] terms) throws IndexAccessException;

	/**
	 * キーに対応するTermをインデクスから削除する
	 * 
	 * @param key
	 * @throws IndexAccessException
	 */
	public Object removeTerm(String key) throws IndexAccessException;

	/**
	 * キーに対応する値を取得
	 * 
	 * @param key
	 * @throws IndexAccessException
	 */
	public KoikeIndexResultSet getValue(String key) throws IndexAccessException;
}
