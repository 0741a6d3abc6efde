/*
 * Turns a nodeId:docno key, as written by IndexGenerator, back into its source file under
 * DEFAULT_DATA_PATH. It wraps the text in a Document with a made-up ContentsAttribute. The
 * accessor keeps no state: close always throws, and isClosed always reports false.
 */
package org.valnerio.koike.tools.isys;

import java.io.File;

import org.valnerio.common.io.FileUtils;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.document.Document;
import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.koike.rss.document.ContentsAttribute;

/**
 * 本クラスは、ドキュメントストレージ上のドキュメント取得を行うドキュメントアクセサの単純なスタブ実装です。
 * IndexGenerator.DEFAULT_DATA_PATH 配下のファイルを取得します<br>
 */
public class StubDocumentAccessor implements DocumentAccessor {

    /**
     * DEFAULT_DATA_PATH/ノードID/(ドキュメント番号+1 を8桁表記).txt の
     * ファイルを取得する単純なドキュメント取得処理を行います<br>
     * @param key ノードID + <code>:</code> + ドキュメント番号
     * @return ドキュメントデータ
     */
    public Document getDocument( String key ) throws Exception {

        // The key "news:0" splits into ["news","0"]; a key with no colon or with extra colons
        // gives another length and ends at the exception below.
        String[] tokens = key.split(":");
        if ( tokens != null && tokens.length == 2 ) {

            // Undoes IndexGenerator's minus one, so news:0 maps to the node directory news and
            // file number 1, 00000001.txt; a non-numeric docno throws NumberFormatException.
            String filename = new StringBuffer(IndexGenerator.DEFAULT_DATA_PATH).append(File.separator).append( tokens[0] )
                    .append(File.separator).append( StringUtils.formatColumns(Integer.parseInt( tokens[1] )+1, 8) ).append(".txt").toString();

            Document document = new Document();
            // The same encoding as indexing is used, so the text matches what was parsed.
            document.setDocument( FileUtils.readFully( filename, IndexGenerator.DEFAULT_DOCUMENT_ENCODING ) );

            ContentsAttribute attribute = new ContentsAttribute();
            attribute.setSitename( tokens[0] );
            // The title comes only from the document number, for example TITLE0 for news:0, and
            // the site name is the node ID.
            attribute.setTitle( new StringBuffer("TITLE").append( tokens[1] ).toString() );
            attribute.setUrl( new StringBuffer("http://www.sample-site.example/").append( tokens[0] ).append("/").append( "index.html" ).toString() );
            document.setAttribute( attribute );

            return document;
        } else {

            throw new IllegalArgumentException();
        }
    }

	/**
	 * アクセッサをクローズします<br>
     * UnsupportedOperationExceptionをスローし、動作は未定義です
	 */
	public void close() throws Exception {

        // The factory hands out one shared static instance, so callers must not rely on closing
        // it.
        throw new UnsupportedOperationException();
    }

	/**
	 * アクセサが利用可能なら<code> false </code>
     * 利用不可能なら<code> true </code>を返します<br>
     * 
     * 本クラスは、本メソッドの動作は未定義です<br>
	 */
	public boolean isClosed() { return false; }
}
