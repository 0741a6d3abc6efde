package org.valnerio.koike.simple;

/**
 * <p>テスト実装時に必要となる定数</p>
 */
public interface SimpleSetConstant {

    /**
     * インデックス作成スレッドが参照するコンテンツの格納されているディレクトリ名
     */
    public static final String LOCAL_CONTENTS_DIR = "docs";

    /**
     * インデックス作成スレッドが参照するコンテンツの文字エンコーディング
     */
    public static final String CONTENTS_ENCODING = "UnicodeBig";

    /**
     * インデックス格納ディレクトリ
     */
    public static final String DATA_DIR = "data";

    /**
     * インデックスファイル名
     */
    public static final String INDEX_FILENAME = "simple.idx";
}
