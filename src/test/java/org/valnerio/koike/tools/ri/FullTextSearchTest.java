/*
 * Builds a real stub index from three UTF-16 text files and drives the search pack the way a user
 * would. type puts words into a text field, hands the field to cbTextField, and returns what the
 * pack wrote. setUp moves any existing index aside before the generator runs, and tearDown deletes
 * the generated index before moving the old one back, so these steps must stay in this order.
 */
package org.valnerio.koike.tools.ri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTextField;

import junit.framework.TestCase;

import org.valnerio.console.SimpleConsoleJTextPane;
import org.valnerio.koike.tools.isys.IndexGenerator;
import org.valnerio.koike.tools.isys.StubIndexAccessor;

/**
 * IndexGenerator builds stub.index from the stub bundle's folder, and the FullTextSearch pack
 * answers typed words from it. A stub.index already there is put back afterwards.
 */
public class FullTextSearchTest extends TestCase {
    /**
     * This folder's name appears in the results as the node id koike-test-node.
     */
    private final File node = new File(IndexGenerator.DEFAULT_DATA_PATH, "koike-test-node");
    private final File index = new File(StubIndexAccessor.STUB_INDEX_DATAFILE);
    private final File saved = new File(StubIndexAccessor.STUB_INDEX_DATAFILE + ".saved");
    private final StringWriter out = new StringWriter();

    protected void setUp() throws Exception {
        System.setProperty("java.awt.headless", "true");
        node.mkdirs();
        index.getParentFile().mkdirs();
        // renameTo returns false when no index exists yet, so a first run carries on.
        index.renameTo(saved);
        // Written in reverse so folder order differs from number order.
        String[] texts = { "東京の天気は晴れです。", "The quick brown fox jumps.", "A red fox in Tokyo." };
        for (int i = texts.length; i > 0; i--) {
            // Writes 00000003.txt down to 00000001.txt. The file 00000002.txt, which holds the
            // second text, is expected in the results as koike-test-node:1.
            FileOutputStream fos = new FileOutputStream(new File(node, "0000000" + i + ".txt"));
            // UnicodeBig writes UTF-16 big-endian with a byte-order mark.
            fos.write(texts[i - 1].getBytes("UnicodeBig"));
            fos.close();
        }
    }

    protected void tearDown() throws Exception {
        File[] files = node.listFiles();
        for (int i = 0; i < files.length; i++) files[i].delete();
        node.delete();
        // The generated index is deleted first. If nothing was saved, the following renameTo fails
        // without an exception.
        index.delete();
        saved.renameTo(index);
        // Folders made by setUp go again once empty.
        for (File d = node.getParentFile(); d != null && d.delete(); d = d.getParentFile());
        for (File d = index.getParentFile(); d != null && d.delete(); d = d.getParentFile());
    }

    private String type(FullTextSearchApplicationPack pack, String words) throws Exception {
        // Clears the shared buffer so each result holds only this query's output.
        out.getBuffer().setLength(0);
        pack.cbTextField(new JTextField(words));
        return out.toString();
    }

    public void testSearch() throws Exception {
        new IndexGenerator(IndexGenerator.DEFAULT_DATA_PATH).execute();
        FullTextSearchApplicationPack pack = new FullTextSearchApplicationPack();
        pack.setWriter(new PrintWriter(out, true));
        pack.setJTextPane(new SimpleConsoleJTextPane());
        pack.init();

        String found = type(pack, "quick fox");
        // quick and fox occur together only in the second text; A red fox in Tokyo. has fox but
        // not quick.
        assertTrue(found, found.indexOf("該当: 1") >= 0);
        assertTrue(found, found.indexOf("(koike-test-node:1)") >= 0);
        assertTrue(found, found.indexOf("The quick brown fox jumps.") >= 0);
        found = type(pack, "東京 天気");
        assertTrue(found, found.indexOf("(koike-test-node:0)") >= 0);
        assertTrue(found, found.indexOf("東京の天気は晴れです。") >= 0);
        // zebra occurs in none of the texts.
        assertTrue(type(pack, "zebra").indexOf("該当: 0") >= 0);
    }
}
