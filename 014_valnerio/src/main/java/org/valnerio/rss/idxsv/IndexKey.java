package org.valnerio.rss.idxsv;

/**
 * index entry key interface
 */
public interface IndexKey {
}
