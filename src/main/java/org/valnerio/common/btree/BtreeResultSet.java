/*
 * Holds one BtreeKey, set through setKey and read back through getKey; find in BtreeSession
 * returns this type.
 */
package org.valnerio.common.btree;

public class BtreeResultSet {

    private BtreeKey                    _k;

    public void setKey(BtreeKey k) {
        _k = k;
    }

    public BtreeKey getKey() {
        return _k;
    }
}
