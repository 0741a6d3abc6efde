package org.valnerio.koike.core.indexer;

import junit.framework.TestCase;

/**
 * Document 0 is the highest bit and document 63 the lowest; main sets documents 0 to 3.
 */
public class InvertedIndexKeyTest extends TestCase {
    public void testBits() {
        InvertedIndexKey key = new InvertedIndexKey("キー");
        key.setIndexTermOnDocument(0, true);
        key.setIndexTermOnDocument(63, true);
        assertEquals(0x8000000000000001L, key.getDocument());
        assertTrue(key.isTermFoundInDocument(63));
        key.setIndexTermOnDocument(0, false);
        assertFalse(key.isTermFoundInDocument(0));
        InvertedIndexKey.main(new String[0]);
    }
}
