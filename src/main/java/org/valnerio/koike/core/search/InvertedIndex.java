/*
 * Stores the locations of a term for one block of documents on one node, grouped by document
 * number, alongside a long bitmask of the documents in the block that are available. Bit i of the
 * mask stands for document blockno * INVERTED_INDEX_BLK_SIZE + i. Removing a document's last
 * location clears its bit, and setting a new mask drops the locations of documents whose bit is
 * off. Indexes are identified by node id and block number only, and KoikeIndexResultSet relies on
 * this to find and replace them.
 */
package org.valnerio.koike.core.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnerio.koike.core.KoikeConstant;

public class InvertedIndex {
    private final String nodeId;
    private final int blockno;
    private long documents;
    /**
     * Maps a document number to the Location objects recorded for it; adding, removing, lookup and
     * filtering lock on this map.
     */
    private HashMap<Integer, ArrayList<Location>> locationMap = new HashMap<>();

    public InvertedIndex(String nodeId_, int blockno_, long documents_) {
        nodeId = nodeId_;
        blockno = blockno_;
        documents = documents_;
    }

    public InvertedIndex(InvertedIndex iidx) {
        nodeId = new String(iidx.getNodeId());
        blockno = iidx.getBlockNo();
        documents = iidx.getDocumentAvailability();
        // HashMap.clone is shallow: the copy gets its own map but shares the per-document lists,
        // so adding to an existing document's list in one index also shows in the other.
        locationMap = (HashMap) iidx.locationMap.clone();
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getBlockNo() {
        return blockno;
    }

    public void setDocumentAvailability(long doc) {
        setDocumentAvailability(doc, true);
    }

    public void setDocumentAvailability(long doc, boolean filter) {
        // Filtering runs against the new mask before the mask is stored; passing filter=false
        // keeps the locations of documents whose bit is now off.
        if (filter) filterLocations(doc);

        documents = doc;
    }

    public long getDocumentAvailability() {
        return documents;
    }

    public boolean equals(Object o) {
        if (o == null || (!(o instanceof InvertedIndex))) return false;
        InvertedIndex iidx = (InvertedIndex) o;

        return ((iidx.blockno == blockno) && (iidx.nodeId.equals(nodeId)));
    }

    public int hashCode() {
        // Combines the same two fields that equals compares; when blockno is 0 the hash is 0 for
        // every node.
        return nodeId.hashCode() * blockno + blockno / 2;
    }

    public void addLocation(Location location) {
        synchronized (locationMap) {
            Integer docno = new Integer(location.getDocno());
            ArrayList locations = locationMap.get(docno);

            if (locations == null) locations = new ArrayList();

            locations.add(location);
            locationMap.put(docno, locations);
        }
    }

    public void removeLocation(Location location) {
        synchronized (locationMap) {
            int docno = location.getDocno();
            Integer docnoKey = new Integer(docno);
            ArrayList locations = locationMap.get(docnoKey);

            if (locations == null) return;

            locations.remove(location);

            if (locations.size() == 0) {
                // remove docno from index
                long filter = ~(1L << (docno - (blockno * KoikeConstant.INVERTED_INDEX_BLK_SIZE)));
                documents &= filter;

                locationMap.remove(docnoKey);
            } else {
                locationMap.put(docnoKey, locations);
            }
        }
    }

    public Location getLocation(int docno, int offset) {
        synchronized (locationMap) {
            ArrayList locations = locationMap.get(new Integer(docno));

            if (locations == null || locations.size() == 0) return null;

            Location key = new Location(nodeId, docno, offset);
            // indexOf uses Location.equals, so the probe matches on node id, document number and
            // offset, and the stored instance is returned.
            int index = locations.indexOf(key);

            if (index < 0) return null;

            return (Location) locations.get(index);
        }
    }

    public boolean hasLocations() {
        return (locationMap.size() > 0);
    }

    public boolean hasLocationsOf(int docno) {
        ArrayList locations = locationMap.get(new Integer(docno));

        return !(locations == null || locations.size() <= 0);

    }

    public Iterator iteratorLocations() {
        // The iterator walks a snapshot copied under the map's lock; its remove affects only that
        // snapshot, not this index.
        return new LocationIterator(locationMap);
    }

    protected void filterLocations(long documents) {
        // filter steps through bits 0 to INVERTED_INDEX_BLK_SIZE-1 in step with docno, which
        // starts at the block's first document number.
        long filter = 1;
        int docno = blockno * KoikeConstant.INVERTED_INDEX_BLK_SIZE;

        for (int i = 0; i < KoikeConstant.INVERTED_INDEX_BLK_SIZE; i++) {
            // Removing obsoleted location data 
            if ((documents & filter) == 0) {
                synchronized (locationMap) {
                    Integer key = new Integer(docno);
                    ArrayList locations = locationMap.get(key);

                    if (locations != null) {
                        locations.clear();
                        locationMap.remove(key);
                    }
                }
            }

            filter <<= 1;
            docno++;
        }
    }

    protected Object clone() throws CloneNotSupportedException {
        return new InvertedIndex(this);
    }

    class LocationIterator implements Iterator {
        private final ArrayList values = new ArrayList();
        private final Iterator listIterator;

        protected LocationIterator(Map m) {
            synchronized (m) {
                for (Iterator it = m.values().iterator(); it.hasNext(); ) {
                    List locations = (List) it.next();

                    if (locations == null) continue;

                    values.addAll(locations);
                }
            }

            listIterator = values.iterator();
        }

        public void remove() {
            listIterator.remove();
        }

        public boolean hasNext() {
            return listIterator.hasNext();
        }

        public Object next() {
            return listIterator.next();
        }
    }
}
