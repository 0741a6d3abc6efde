/*
 * Matches a sequence by keeping locations of the first set's entries only where each later set has
 * a location at the next consecutive offset in the same node and document. Each first-set entry is
 * copied, and unmatched locations are removed from the copy. Copies whose availability mask is
 * still nonzero go into one result set. The answer is a one-element array, or null when nothing
 * survives or the input is null or empty.
 */
package org.valnerio.koike.rss.search.lo;

import java.util.Iterator;

import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;

public class SeqLogicalOperator implements LogicalOperator {
    public SeqLogicalOperator() {
    }

    public KoikeIndexResultSet[] execute(KoikeIndexResultSet[] resultset)
        throws LogicalOperationException {

        if (resultset == null || resultset.length == 0) {
            return null;
        } else if (resultset.length == 1) {
            return new KoikeIndexResultSet[] {resultset[0]};
        }

        KoikeIndexResultSet base = resultset[0];
        KoikeIndexResultSet rs = new KoikeIndexResultSet();

        Iterator it = base.iteratorInvertedIndexes();
        while (it.hasNext()) {
            InvertedIndex iidx = new InvertedIndex((InvertedIndex) it.next());
            Iterator locations = iidx.iteratorLocations();
            while (locations.hasNext()) {
                Location location = (Location) locations.next();
                // Set i must have a location at the base offset plus i. For a term at offset 4,
                // set 1 needs offset 5 and set 2 needs offset 6.
                int offset = location.getOffset() + 1;
                boolean found = true;
                for (int i=1; found && i<resultset.length; i++) {
                    if (!resultset[i].isLocated(location.getNodeId(), location.getDocno(), offset)) {
                        found = false;
                    }
                    offset++;
                }
                if (!found) {
                    iidx.removeLocation(location);
                }
            }
            // Only entries with a document left are kept; bit 63 is the sign bit, so test nonzero.
            if (iidx.getDocumentAvailability() != 0) {
                rs.addInvertedIndex(iidx);
            }
        }

        if (rs.isEmpty()) {
            return null;
        } else {
            KoikeIndexResultSet[] result = new KoikeIndexResultSet[1];
            result[0] = rs;
            return result;
        }
    }
}
