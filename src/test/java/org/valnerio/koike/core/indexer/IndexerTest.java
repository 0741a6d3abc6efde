/*
 * Runs Indexer.main once over a single prepared document and checks its captured console log.
 * setUp writes that document in the contents encoding, plus a config file naming the simple
 * factory and two indexer threads. tearDown removes them.
 */
package org.valnerio.koike.core.indexer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

import org.valnerio.koike.simple.SimpleSetConstant;

/**
 * Indexer with the simple factory takes every file of ./docs off the queue, parses it and ends.
 */
public class IndexerTest extends TestCase {
    private final File docs = new File(SimpleSetConstant.LOCAL_CONTENTS_DIR);
    private final File doc = new File(docs, "koike-indexer-test.txt");
    private final File conf = new File("koike-indexer-test.conf");

    protected void setUp() throws Exception {
        docs.mkdirs();
        FileOutputStream fos = new FileOutputStream(doc);
        fos.write("索引を作る文書です".getBytes(SimpleSetConstant.CONTENTS_ENCODING));
        fos.close();
        fos = new FileOutputStream(conf);
        fos.write("INTERFACE_FACTORY=org.valnerio.koike.simple.SimpleConcreteInterfaceFactory\nINDEXER_THREADS=2\n".getBytes());
        fos.close();
    }

    protected void tearDown() {
        doc.delete();
        docs.delete();
        conf.delete();
    }

    public void testIndexFolder() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The stream and log.toString both use UTF-8, so the Japanese messages compare as written.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            Indexer.main(new String[] {conf.getPath()});
        } finally {
            System.setOut(stdout);
        }
        // With limit -1 split keeps trailing empty pieces, so the count below is pieces minus one
        // even if the message ends the log: "aXbX" gives 3 pieces, 2 hits.
        String text = log.toString("UTF-8");
        assertTrue(text, text.indexOf("ダイジェスト[koike-indexer-test.txt]を解析しています") >= 0);
        // The second check requires a message to be absent from the log.
        assertTrue(text, text.indexOf("コンテンツ管理システムにありません") < 0);
        assertTrue(text, text.indexOf("インデクサを終了しました") >= 0);
        // Each of the two threads closes its accessors when the queue is drained.
        assertEquals(text, 2, text.split("スレッドが停止しました", -1).length - 1);
    }
}
