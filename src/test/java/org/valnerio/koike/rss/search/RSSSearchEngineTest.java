/*
 * Indexes short texts as 2-grams into the stub factory's index and checks which document numbers
 * RSSSearchEngine.retrieve returns. add stores a text under node:docno. find builds an AND or OR
 * condition of term elements, keeps only this test's node, and turns each block's 64-bit
 * availability mask back into numbers as blockNo*64+bit, lowest bit first.
 */
package org.valnerio.koike.rss.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import junit.framework.TestCase;

import org.valnerio.koike.core.KoikeConfig;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Parser;
import org.valnerio.koike.core.search.Element;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.SearchCondition;

/**
 * The search rules of RSSSearchEngine over the stub factory's in-memory index: AND, OR, phrase,
 * and document numbers past one block of 64.
 */
public class RSSSearchEngineTest extends TestCase {
    private RSSSearchEngine engine;
    private IndexAccessor index;
    private String node;

    protected void setUp() throws Exception {
        Properties p = new Properties();
        p.setProperty("INTERFACE_FACTORY", "org.valnerio.koike.tools.isys.StubConcreteInterfaceFactory");
        // Kept equal to the Parser(2) used in add, so query words and stored text are cut into
        // grams the same way.
        p.setProperty("N_GRAM_TERM_LENGTH", "2");
        KoikeConfig config = new KoikeConfig(p);
        engine = new RSSSearchEngine(config);
        index = config.getInterfaceFactory().getIndexAccessor();
        // The stub index is shared by the whole JVM, so each test uses a node of its own.
        node = getName();
    }

    private void add(int docno, String text) throws Exception {
        // Document ids take the form node:docno, for example testAnd:1.
        index.addTerm(node + ":" + docno, new Parser(2).parse(text));
    }

    private String find(int type, String[] words) throws Exception {
        SearchCondition condition = new SearchCondition(type);
        for (int i = 0; i < words.length; i++) {
            condition.addChildNode(new Element(Element.TYPE_TERM, words[i]));
        }
        // A null result set is read as no hits and produces an empty string.
        KoikeIndexResultSet rs = engine.retrieve(new ArrayList<String>(), condition);
        StringBuffer found = new StringBuffer();
        for (Iterator it = rs == null ? new ArrayList().iterator() : rs.iteratorInvertedIndexes(); it.hasNext();) {
            InvertedIndex iidx = (InvertedIndex) it.next();
            // Skips entries that belong to other tests' nodes in the shared index.
            if (!iidx.getNodeId().equals(node)) continue;
            for (int bit = 0; bit < 64; bit++) {
                // Block 1 with bit 63 set gives 1*64+63 = 127. Within a block, numbers come out in
                // ascending order.
                if ((iidx.getDocumentAvailability() & (1L << bit)) != 0) found.append(iidx.getBlockNo() * 64 + bit).append(' ');
            }
        }
        // trim drops the trailing space, and the result is empty when nothing matched.
        return found.toString().trim();
    }

    public void testAnd() throws Exception {
        add(0, "red apple and green pear");
        add(1, "red apple only");
        add(2, "green pear only");
        assertEquals("0", find(Element.TYPE_AND, new String[] {"apple", "pear"}));
        // plum occurs in no document, so the AND leaves nothing.
        assertEquals("", find(Element.TYPE_AND, new String[] {"apple", "plum"}));
    }

    public void testOr() throws Exception {
        add(0, "red apple");
        add(1, "green pear");
        add(2, "blue sky");
        assertEquals("0 1", find(Element.TYPE_OR, new String[] {"apple", "pear"}));
        // A word found nowhere leaves the other words' documents.
        assertEquals("1", find(Element.TYPE_OR, new String[] {"plum", "pear"}));
    }

    public void testPhrase() throws Exception {
        add(0, "全文と文検と検索");
        add(1, "これは全文検索です");
        add(2, "検索全文");
        // Document 0 holds all three grams of the phrase, but not next to each other, and document
        // 2 lacks the middle gram 文検. Only document 1 has the phrase in sequence.
        assertEquals("1", find(Element.TYPE_AND, new String[] {"全文検索"}));
    }

    public void testMoreThan64Documents() throws Exception {
        for (int docno = 0; docno < 130; docno++) {
            // docno % 63 == 0 selects 0, 63 and 126; adding 127 puts apple at both ends of block 0
            // and block 1. Every other document says pear.
            add(docno, docno % 63 == 0 || docno == 127 ? "a red apple here" : "a red pear here");
        }
        assertEquals("0 63 126 127", find(Element.TYPE_AND, new String[] {"apple", "red"}));
        // A single term containing a space finds the same documents as the two words joined by
        // AND.
        assertEquals("0 63 126 127", find(Element.TYPE_AND, new String[] {"red apple"}));
        // Block 2 (documents 128, 129) holds the first words but not the last.
        assertEquals("0 63 126 127", find(Element.TYPE_AND, new String[] {"red", "here", "apple"}));
    }
}
