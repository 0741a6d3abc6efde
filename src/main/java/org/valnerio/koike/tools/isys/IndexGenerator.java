/*
 * Builds the stub inverted index from a directory tree on disk. execute treats each subdirectory
 * of the data path as a node, reads every regular file inside it with the fixed encoding, and cuts
 * the text into 2-grams with one shared Parser. It hands the terms to a new StubIndexAccessor
 * under a nodeId:docno key. The accessor only gathers terms in memory, and close at the end writes
 * them out, so a run that throws midway writes no index. main uses the single argument as the data
 * path, or the stub bundle's default otherwise.
 */
package org.valnerio.koike.tools.isys;

import java.io.File;

import org.valnerio.common.io.FileUtils;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Parser;
import org.valnerio.koike.core.parser.Term;

/**
 * 転置インデックスファイル生成プログラム
 * コマンドライン引数で与えられたパスから、転置インデックスファイルを生成します
 */
public class IndexGenerator {

    /**
     * インデックス化したいデータセットが
     * 格納されているディレクトリ
     */
    public static final String DEFAULT_DATA_PATH = StubProperty.getProperty("docs.stubs.isys");

    /** ドキュメントのデフォルトエンコーディング*/
    public static final String DEFAULT_DOCUMENT_ENCODING = "UnicodeBig";

    /** 部分文字列の単位(N-GRAM)*/
    public static final int  DEFAULT_NGRAM_LENGTH = 2;

    /** 転置インデックス用ターゲットディレクトリ*/
    private final String datapath;

    /**
     * The path is not checked here; execute rejects it if it is not a directory.
     */
    public IndexGenerator( String datapath ) {

        this.datapath = datapath;
    }

    /**
     * 処理を実行します。<br>
     */
    public void execute() throws Exception {

        // The accessor starts empty and load is never called, so each run rebuilds the index file
        // rather than adding to it.
        IndexAccessor idxa = new StubIndexAccessor();
        File datadir = new File( datapath );
        // This check runs before any parsing, so a bad path fails before anything is indexed or
        // written.
        if ( ! datadir.isDirectory() ) { throw new IllegalArgumentException("指定されたパスはディレクトリではありません"); }

        Parser parser = new Parser(DEFAULT_NGRAM_LENGTH);

        // listFiles guarantees no order, so the document number comes from each file's name.
        File[] nodelist = datadir.listFiles();
        for ( int i=0; i<nodelist.length; i++ ) {

            // Each qualifying directory name becomes the node ID, the part of the key before the
            // colon.
            if ( nodelist[i].isDirectory() && ! nodelist[i].getName().equals(".") &&
                 ! nodelist[i].getName().equals("..") && ! "CVS".equals( nodelist[i].getName() ) ) {

  	            // Files sitting directly in the data directory are ignored; only files one level
  	            // down are indexed.
  	            File[] documents = nodelist[i].listFiles();
    	        for (int j=0; j<documents.length; j++ ) {
	    	        // Entries that are not files are skipped.
	    	        if ( documents[j].isFile() ) {

                        // The whole file is read into a single string before parsing.
                        String document = FileUtils.readFully(documents[j], DEFAULT_DOCUMENT_ENCODING);
                        Term[] terms = parser.parse( document );
                        // The key is node and file number less one, e.g. news:0 for news/00000001.txt,
                        // which StubDocumentAccessor reads back for it.
                        int docno = Integer.parseInt( documents[j].getName().replaceFirst("\\.txt$", "") ) - 1;
                        idxa.addTerm( new StringBuffer(nodelist[i].getName()).append(":").append( docno ).toString(), terms );
			        }
                }
		    }
        }

        // Writes the collected map to StubIndexAccessor.STUB_INDEX_DATAFILE.
        idxa.close();
    }


    public static final void main( String[] args ) throws Exception {

        String dataPath = DEFAULT_DATA_PATH;

        // Any other argument count, including two or more, falls back to the default path.
        if (args.length == 1) { dataPath = args[0]; }

        System.out.println("スタブ用のインデックスファイルを出力します");

        IndexGenerator idxg = new IndexGenerator(dataPath);
        idxg.execute();

        System.out.println("スタブ用のインデックスファイルを出力しました");
    }
}
