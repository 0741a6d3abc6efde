package org.valnerio.koike.core.document;

/**
 * ドキュメントレポジトリ操作管理用インターフェース
 * @see org.valnerio.koike.core.ConcreteInterfaceFactory
 */
public interface DocumentAccessor {
	/**
	 * ダイジェスト番号をキーとし、ドキュメントが格納されたドキュメントインスタンスを返す。
	 * 
	 * @param digest
	 *            ドキュメントのキー値となる文字列
	 * @return 該当するドキュメント。| DBなどの場合のエラーを適時例外キャッチして処理すること。
	 * @throws Exception
	 *             ドキュメント取り出しに失敗
	 */
	public Document getDocument(String digest) throws Exception;

	/**
	 * ドキュメントアクセスに必要なリソースについて、解放リソースを実行する。
	 * ConnectionPoolなどとの連携を期待しているため、 オーナーのクラスがリソースアクセサを持つクラスのcloseメソッドが呼ばれる
	 * ことを「期待して」いる。 これがサポートされているかどうかは利用者は認知する必要がなくなる。
	 * 
	 * @throws Exception
	 *             Exception クローズ時のエラー
	 */
	public void close() throws Exception;

	/**
	 * 自信が既にクローズされているかの判断をBooleanで返す
	 * 
	 * @return 既に終了されている場合、<code>true</code>を 返す。
	 */
	public boolean isClosed();
}
