package org.valnerio.koike.rss.tools.docb;

import org.valnerio.koike.rss.tools.DataSourceException;

/**
 * 格納された文書を照会するデータソース
 */
public interface Select {

    /**
     * オープン処理
     */
    public void open(String connstr) throws DataSourceException;

    /**
     * クローズ処理
     */
    public void close() throws DataSourceException;

    /**
     * 文書の本文を照会する．見つからないときは null を返す．
     */
    public String executeQuery(Query q) throws DataSourceException;
}
