/*
 * Collects InvertedIndex objects and answers whether a given offset in a given document was found.
 * Lookups build a probe index with the wanted node and block, and rely on InvertedIndex.equals
 * comparing only those two fields.
 */
package org.valnerio.koike.core.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.valnerio.koike.core.KoikeConstant;

public class KoikeIndexResultSet {
    private ArrayList invertedIndexes = new ArrayList();

    public KoikeIndexResultSet() {
    }

    public boolean isLocated(String nodeId, int docno, int offset) {
        // Documents 0 through INVERTED_INDEX_BLK_SIZE-1 fall in block 0, the next run of that size
        // falls in block 1, and so on.
        int blkno = docno / KoikeConstant.INVERTED_INDEX_BLK_SIZE;

        InvertedIndex iidx = getInvertedIndex(nodeId, blkno);

        if (iidx == null) return false;

        Location found = iidx.getLocation(docno, offset);

        return !(found == null);
    }

    public void addInvertedIndex(InvertedIndex iidx) {
        synchronized (invertedIndexes) {
            // Removing first replaces any index with the same node and block, so the most recently
            // added one is kept.
            invertedIndexes.remove(iidx);
            invertedIndexes.add(iidx);
        }
    }

    public void addInvertedIndexes(List list) {
        synchronized (invertedIndexes) {
            // This appends without that replacement, so two entries can share a node and block;
            // getInvertedIndex then returns the first of them.
            invertedIndexes.addAll(list);
        }
    }

    public boolean isEmpty() {
        return (invertedIndexes.size() == 0);
    }

    public void clear() {
        synchronized (invertedIndexes) {
            invertedIndexes.clear();
        }
    }

    public InvertedIndex getInvertedIndex(String nodeId, int blkno) {
        // The mask of 0 in the probe does not matter, because equals ignores it.
        return getInvertedIndex(new InvertedIndex(nodeId, blkno, 0));
    }

    public InvertedIndex getInvertedIndex(InvertedIndex iidx) {
        synchronized (invertedIndexes) {
            int index = invertedIndexes.indexOf(iidx);

            if (index < 0) return null;

            return (InvertedIndex) invertedIndexes.get(index);
        }
    }

    public void removeInvertedIndex(InvertedIndex iidx) {
        synchronized (invertedIndexes) {
            invertedIndexes.remove(iidx);
        }
    }

    public Iterator iteratorInvertedIndexes() {
        return invertedIndexes.iterator();
    }

    public List getInvertedIndexes() {
        return Collections.unmodifiableList(invertedIndexes);
    }

    public Object clone() throws CloneNotSupportedException {
        KoikeIndexResultSet result = new KoikeIndexResultSet();
        // ArrayList.clone is shallow, so both result sets share the same InvertedIndex objects.
        result.invertedIndexes = (ArrayList) invertedIndexes.clone();

        return result;
    }
}
