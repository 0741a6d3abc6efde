package org.valnerio.koike.rss.search.lo;

import java.util.Iterator;

import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;

public class OrLogicalOperator implements LogicalOperator {
    public OrLogicalOperator() {
    }

    /**
     * Unites the sets on node id and block number, ORing the document-availability bits and
     * gathering the locations into new entries. Null sets (words not found) add nothing. Slot 0
     * holds the union; null when it is empty, which callers read as "no match".
     */
    public KoikeIndexResultSet[] execute(KoikeIndexResultSet[] result)
        throws LogicalOperationException {
        KoikeIndexResultSet rs = new KoikeIndexResultSet();

        for (int i=0; result != null && i<result.length; i++) {
            if (result[i] == null) {
                continue;
            }
            Iterator it = result[i].iteratorInvertedIndexes();
            while (it.hasNext()) {
                InvertedIndex iidx = (InvertedIndex) it.next();
                InvertedIndex union = rs.getInvertedIndex(iidx);
                if (union == null) {
                    union = new InvertedIndex(iidx.getNodeId(), iidx.getBlockNo(), 0L);
                    rs.addInvertedIndex(union);
                }
                union.setDocumentAvailability(union.getDocumentAvailability() | iidx.getDocumentAvailability(), false);
                Iterator locations = iidx.iteratorLocations();
                while (locations.hasNext()) {
                    union.addLocation((Location) locations.next());
                }
            }
        }

        if (rs.isEmpty()) {
            return null;
        }
        return new KoikeIndexResultSet[] {rs};
    }
}
