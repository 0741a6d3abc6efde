/*
 * Pairs a key with the object stored under it; serializable so a find result can cross RMI.
 */
package org.valnerio.rss.idxsv;

import java.io.Serializable;

public class IndexResultSet implements Serializable {
  private static final long serialVersionUID = 1L;

  protected IndexKey key;
  protected IndexObject object;

  public IndexResultSet(IndexKey key, IndexObject obj) {
    this.key = key;
    this.object = obj;
  }

  public IndexKey getIndexKey() {
    return key;
  }

  public IndexObject getIndexObject() {
    return object;
  }
}
