package org.valnerio.rss.idxsv;

/**
 * Marker type for data stored under an IndexKey.
 */
public interface IndexObject {
}
