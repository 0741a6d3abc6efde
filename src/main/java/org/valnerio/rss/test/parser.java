/*
 * Command-line check of HTML anchor collection that parses webpage.html from the working directory
 * with the parser from ParserGetter and sends the callback's output to standard output.
 */
package org.valnerio.rss.test;

import java.io.FileReader;
import java.io.OutputStreamWriter;

import javax.swing.text.ChangedCharSetException;
import javax.swing.text.html.HTMLEditorKit;

import org.valnerio.rss.http.AnchorCollectionCallback;
import org.valnerio.rss.http.ParserGetter;

public class parser {

    public static void main(String[] args) throws Exception {

        // ファイルからの読み込み
        FileReader r = new FileReader("webpage.html");
        ParserGetter gtr = new ParserGetter();
        HTMLEditorKit.Parser p = gtr.getParser();
        HTMLEditorKit.ParserCallback cb = new AnchorCollectionCallback(new OutputStreamWriter(System.out));
        
        // HTMLパース
        try {
            // The argument true tells the parser to ignore charset declarations; a
            // ChangedCharSetException is reported by printing its charset spec.
            p.parse(r, cb, true);
        } catch (ChangedCharSetException e) {
            System.err.println("encoding = " + e.getCharSetSpec());
        }
    }
}
