/*
 * Wraps a browser tool's database failure, keeping it as the cause.
 */
package org.valnerio.koike.rss.tools;

/**
 * ブラウザのデータソース(データベース)へのアクセスに失敗したときの例外
 */
public class DataSourceException extends Exception {

    public DataSourceException(Exception e) {
        super(e);
    }
}
