package org.valnerio.koike.simple.btree;

import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeKey;

/**
 * Inert key: equals and both comparisons always return false, even against itself. toString and
 * byteStream return null, so these keys can never be ordered or matched.
 */
public class SimpleBtreeKey extends BtreeKey {

    /**
     * コンストラクタ
     * @param bstream
     * @throws BtreeException
     */
    public SimpleBtreeKey(byte[] bstream) throws BtreeException {
        // The given bytes go to the superclass. byteStreamToBtreeKey here ignores them.
        super(bstream);
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#objectToBtreeKey(java.lang.Object)
     */
    protected void objectToBtreeKey(Object key) throws BtreeException {

    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#byteStreamToBtreeKey(byte[])
     */
    protected void byteStreamToBtreeKey(byte[] bstream) throws BtreeException {

    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#toString()
     */
    public String toString() {
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        return false;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#isLessThan(org.valnerio.common.btree.BtreeKey)
     */
    public boolean isLessThan(BtreeKey key) {
        return false;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#isGreaterThan(org.valnerio.common.btree.BtreeKey)
     */
    public boolean isGreaterThan(BtreeKey key) {
        return false;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeKey#byteStream()
     */
    public byte[] byteStream() {
        return null;
    }

}
