package org.valnerio.koike.tools.isys;

import java.util.Iterator;

import org.valnerio.koike.core.ConcreteInterfaceFactory;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;

/**
 * 具象インターフェースファクトリのスタブ実装です<br>
 */
public class StubConcreteInterfaceFactory extends ConcreteInterfaceFactory {

	/** インデックスアクセサ*/
	final private static IndexAccessor indexAxsr = new StubIndexAccessor();

	/** ドキュメントアクセサ*/
	final private static DocumentAccessor documentAxsr = new StubDocumentAccessor();

	/**
	 * 具象インターフェースファクトリのコンストラクタ<br>
	 * @param config 本システムを動作させるための基礎設定プロパティ
	 */
	public StubConcreteInterfaceFactory( String config ) throws Exception {
		// The config is handled only by the superclass.
		super( config );
	}

	/**
	 * なにもしない
	 * 処理タイミングを調整するための単純なセットアップメソッドです<br>
	 */
	public void setup() throws Exception {
		// The accessors already exist as static fields, so there is nothing to prepare.
		return;
	}

	/**
	 * 共有の IndexAccessor インスタンスを取得します<br>
	 * @return IndexAccessor インスタンス
	 */
	public IndexAccessor getIndexAccessor() throws Exception {
		// Every factory and caller gets this one static instance, so index contents loaded or
		// added anywhere are shared process-wide.
		return indexAxsr;
	}

	/**
	 * 共有の DocumentAccessor インスタンスを取得します<br>
	 * @return DocumentAccessor インスタンス
	 */
	public DocumentAccessor getDocumentAccessor() throws Exception {
		// Also a single static instance shared by all callers.
		return documentAxsr;
	}

	/**
	 * 常に null を返します<br>
	 */
	public Iterator getRemoteQueueIterator() throws Exception { return null; }

	/**
	 * 常に null を返します<br>
	 */
	public SearchConditionOptimizer getOptimizer() throws Exception { return null; }
}
