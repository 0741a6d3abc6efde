/*
 * Holds a hit count and the array of hits; a new instance reports 0 hits and an empty array rather
 * than null.
 */
package org.valnerio.koike.core.search;

public class SearchResult {
    private int hits;
    private ResultSet[] results;

    public SearchResult() {
        hits = 0;
        results = new ResultSet[0];
    }

    public void setResultSet(ResultSet[] rs) {
        results = rs;
    }

    public ResultSet[] getResultSet() {
        return results;
    }

    public void setHits(int h) {
        hits = h;
    }

    public int getHits() {
        return hits;
    }
}
