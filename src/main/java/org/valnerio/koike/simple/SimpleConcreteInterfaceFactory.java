/*
 * Supplies the simple local-file services for the factory. These are a document accessor that
 * reads files, an index accessor, and an iterator over document names queued from the local
 * contents directory. Each accessor getter returns a new instance, and getOptimizer returns null.
 * setup does nothing, so no call order is required before using the getters.
 */
package org.valnerio.koike.simple;

import java.util.Iterator;

import org.valnerio.common.util.Cache;
import org.valnerio.koike.core.ConcreteInterfaceFactory;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.search.SearchConditionOptimizer;
import org.valnerio.koike.simple.document.LocalQueueCollection;
import org.valnerio.koike.simple.document.SimpleDocumentAccessor;
import org.valnerio.koike.simple.indexer.SimpleIndexAccessor;

/**
 * <p>テスト実装</p>
 */
public class SimpleConcreteInterfaceFactory extends ConcreteInterfaceFactory {

    /**
     * コンストラクタ
     * @param param パラメータ
     * @throws Exception
     */
    public SimpleConcreteInterfaceFactory(String param) throws Exception {
        // param goes straight to the base factory, and any exception it throws propagates.
        super(param);
    }

    /**
     * セットアップ処理（何もしない）
     * @throws Exception
     */
    public void setup() throws Exception {

    }

    /**
     * ドキュメントへのアクセスを提供するサービスを取得するメソッド
     * @return org.valnerio.koike.core.document.DocumentAccessor
     * @throws Exception
     */
    public DocumentAccessor getDocumentAccessor() throws Exception {
        // A fresh accessor per call, so closing one does not mark accessors handed out earlier as
        // closed.
        return new SimpleDocumentAccessor();
    }

    /**
     * インデックスへのアクセスを提供するサービスを取得するメソッド
     * @return org.valnerio.koike.core.indexer.IndexAccessor
     * @throws Exception
     */
    public IndexAccessor getIndexAccessor() throws Exception {
        return new SimpleIndexAccessor();
    }

    /**
     * ローカルディレクトリのキュー（= 全ドキュメント）のイテレータを取得するメソッド
     * @return java.util.Iterator
     * @throws Exception
     */
    public Iterator getRemoteQueueIterator() throws Exception {
        // load fills the shared queue only while it is empty, so repeated calls reuse the first
        // listing. The returned iterator comes from that shared Cache.
        LocalQueueCollection.load(SimpleSetConstant.LOCAL_CONTENTS_DIR);
        Cache cache = LocalQueueCollection.getQueue();

        return cache.iterator();
    }

    /**
     * オプティマイザを取得するメソッド（常に null）
     * @return org.valnerio.koike.core.search.SearchConditionOptimizer
     * @throws Exception
     */
    public SearchConditionOptimizer getOptimizer() throws Exception {
        return null;
    }

}
