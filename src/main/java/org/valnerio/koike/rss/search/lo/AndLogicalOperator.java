/*
 * Intersects several result sets by matching entries on node id and block number and ANDing their
 * document-availability bitmasks. The first set's entries are copied into a map keyed by node and
 * block, and each later set in turn narrows those copies. The surviving copies are gathered into a
 * new set that is placed in slot 0. Slots 1 onward hold clones of the later sets, with unmatched
 * entries removed and the narrowed masks set on the rest. If any later set shares no document, the
 * whole call returns null.
 */
package org.valnerio.koike.rss.search.lo;

import java.util.HashMap;
import java.util.Iterator;

import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;

public class AndLogicalOperator implements LogicalOperator {
    public AndLogicalOperator() {
    }

    public KoikeIndexResultSet[] execute(KoikeIndexResultSet[] resultset)
        throws LogicalOperationException {

        // Null or empty input gives null, and a single set comes back as the same array, with
        // nothing copied or cloned.
        if (resultset == null || resultset.length == 0) {
            return null;
        } else if (resultset.length == 1) {
            return resultset;
        }

        // Keys join node id and block number with a colon, so node 3 block 7 gives "3:7" and
        // entries match by position rather than by object.
        HashMap map = new HashMap();

        Iterator it = resultset[0].iteratorInvertedIndexes();
        while (it.hasNext()) {
            InvertedIndex iidx = (InvertedIndex) it.next();
            // The narrowed masks below are set on these new objects, not on the entries of
            // resultset[0].
            InvertedIndex newIidx = new InvertedIndex(iidx);
            map.put(iidx.getNodeId() + ":" + iidx.getBlockNo(), newIidx);
        }

        KoikeIndexResultSet[] results = new KoikeIndexResultSet[resultset.length];
        KoikeIndexResultSet resultSet = new KoikeIndexResultSet();
        
        for (int i=1; i<resultset.length; i++) {
            KoikeIndexResultSet rs = resultset[i];
            try {
                // Each later set is cloned so unmatched entries can be dropped from results[i]. A
                // clone failure is rethrown as LogicalOperationException.
                results[i] = (KoikeIndexResultSet) rs.clone();
            } catch (CloneNotSupportedException e) {
                throw new LogicalOperationException(e);
            }

            boolean found = false;

            it = rs.iteratorInvertedIndexes();
            while (it.hasNext()) {
                InvertedIndex iidx = (InvertedIndex) it.next();
                InvertedIndex invertedIndex = (InvertedIndex) map.get(iidx.getNodeId() + ":" + iidx.getBlockNo());
                // Availability is a document bitmask: 0b1010 & 0b0110 = 0b0010, so document bit 1
                // is shared. Bit 63 is the sign bit, so any nonzero mask is a match.
                if (invertedIndex != null && (invertedIndex.getDocumentAvailability() & iidx.getDocumentAvailability()) != 0) {
                    // 一致あり
                    found = true;
                    long documents = invertedIndex.getDocumentAvailability() & iidx.getDocumentAvailability();
                    // The map entry keeps the narrowed mask, so each later set narrows it further.
                    invertedIndex.setDocumentAvailability(documents);
                    resultSet.addInvertedIndex(invertedIndex);
                } else {
                    // With no overlap, the pair is dropped from the map and from the accumulated
                    // set, so later sets cannot match it again.
                    if (invertedIndex != null) {
                        map.remove(invertedIndex.getNodeId() + ":" + invertedIndex.getBlockNo());
                        resultSet.removeInvertedIndex(invertedIndex);
                    }
                    map.remove(iidx.getNodeId() + ":" + iidx.getBlockNo());
                    results[i].removeInvertedIndex(iidx);
                }
            }
            
            // One set with no shared document empties the whole AND, so null is returned before
            // results is filled.
            if (!found) {
                map = null;
                return null;
            }
        }

        // Copies each surviving mask onto the matching clone. A survivor missing from any clone is
        // taken out of slot 0's set.
        it = map.values().iterator();
        while (it.hasNext()) {
            InvertedIndex iidx = (InvertedIndex) it.next();
            for (int i=1; i<results.length; i++) {
                InvertedIndex target = results[i].getInvertedIndex(iidx);
                if (target != null) {
                    results[i].getInvertedIndex(iidx).setDocumentAvailability(iidx.getDocumentAvailability());
                } else {
                    resultSet.removeInvertedIndex(iidx);
                }
            }
        }

        results[0] = resultSet;
        
        return results;
    }
}
