/*
 * Marker for serializable values stored in the index under an IndexKey.
 */
package org.valnerio.rss.idxsv;

import java.io.Serializable;

public interface IndexObject extends Serializable {
}
