/*
 * Reads a document by file name from the docs directory as UnicodeBig text and wraps the text in a
 * Document. The closed flag only records close(); getDocument does not check it.
 */
package org.valnerio.koike.simple.document;

import java.io.File;

import org.valnerio.common.io.FileUtils;
import org.valnerio.koike.core.document.Document;
import org.valnerio.koike.core.document.DocumentAccessor;

/**
 * <p>ドキュメントへのアクセッサ</p>
 */
public class SimpleDocumentAccessor implements DocumentAccessor {

    /**
     * Same value as SimpleSetConstant.LOCAL_CONTENTS_DIR but a separate constant, so changing one
     * leaves the other as it is.
     */
    public static final String LOCAL_CONTENTS_DIR = "docs";

    private boolean closed;

    /**
     * コンストラクタ
     */
    public SimpleDocumentAccessor() {
        super();
        this.closed = false;
    }

    /**
     * ドキュメント文字列取得メソッド
     * @param key ドキュメントのキー文字列（ファイル名）
     * @return ドキュメント文字列
     * @throws Exception
     */
    public Document getDocument(String key) throws Exception {
        Document document = new Document();

        // The key is appended to the directory with the platform separator, so key a.txt gives
        // docs/a.txt on Unix-like systems. UnicodeBig is Java's name for UTF-16 big-endian with a
        // byte-order mark.
        document.setDocument(
            FileUtils.readFully(LOCAL_CONTENTS_DIR + File.separator + key, "UnicodeBig")
        );

        return document;
    }

    /**
     * クローズ状態にする
     * @throws Exception
     */
    public void close() throws Exception {
        this.closed = true;
    }

    /**
     * クローズドステータスの取得
     * @return boolean
     */
    public boolean isClosed() {
        return this.closed;
    }

}
