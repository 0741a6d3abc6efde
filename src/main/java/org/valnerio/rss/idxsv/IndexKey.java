package org.valnerio.rss.idxsv;

import java.io.Serializable;

/**
 * index entry key interface; implementations define equals and hashCode
 */
public interface IndexKey extends Serializable {
}
