package org.valnerio.koike.simple.indexer;

import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.KoikeIndexResultSet;

/**
 * <p>インデックスアクセスのテスト用インタフェース実装</p>
 */
public class SimpleIndexAccessor implements IndexAccessor {

    /**
     * コンストラクタ
     */
    public SimpleIndexAccessor() {
        super();
    }

    /**
     * クローズドステータスの取得
     * @return boolean
     */
    public boolean isClosed() {
        // Always false, even after close().
        return false;
    }

    /**
     * クローズ処理（何もしない）
     * @throws IndexAccessException
     */
    public void close() throws IndexAccessException {

    }

    /**
     * キーをもとにバリューを検索するメソッド
     * @param key 検索文字列
     * @return 検索結果
     * @throws IndexAccessException
     */
    public KoikeIndexResultSet getValue(String key) throws IndexAccessException {
        // Always null, so every lookup acts as a miss.
        return null;
    }

    /**
     * キーとバリューをインデックスに追加するメソッド
     * @param key 追加するキー
     * @param value 追加するバリュー
     * @throws IndexAccessException
     */
    public void addTerm(String key, Term[] value) throws IndexAccessException {

    }

    /**
     * キーを指定してインデックスからバリュー情報を削除するメソッド
     * @param key 削除するキー
     * @return キーに対する削除前のバリュー
     * @throws IndexAccessException
     */
    public Object removeTerm(String key) throws IndexAccessException {
        // Always null, and nothing is removed, because addTerm stores nothing.
        return null;
    }

}
