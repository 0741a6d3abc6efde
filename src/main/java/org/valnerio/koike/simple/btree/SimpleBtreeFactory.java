/*
 * Gives each BtreeFactory method here an empty answer. The properties, file handle, available list
 * and both newKey overloads return null, and keyByteSize returns 0. No B-tree file is opened or
 * built, so callers of these methods always get null or zero whatever filename or key they pass.
 */
package org.valnerio.koike.simple.btree;

import java.util.Properties;

import org.valnerio.common.btree.BtreeAvailableList;
import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeFactory;
import org.valnerio.common.btree.BtreeFile;
import org.valnerio.common.btree.BtreeKey;

public class SimpleBtreeFactory extends BtreeFactory {

    /**
     * コンストラクタ
     */
    public SimpleBtreeFactory() {
        super();
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#getProperty()
     */
    protected Properties getProperty() throws BtreeException {
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#getFileHandle(java.lang.String)
     */
    public BtreeFile getFileHandle(String filename) throws BtreeException {
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#getBtreeAvailableList(java.lang.String)
     */
    public BtreeAvailableList getBtreeAvailableList(String filename) throws BtreeException {
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#newKey(java.lang.Object)
     */
    public BtreeKey newKey(Object key) throws BtreeException {
        // Both newKey overloads return null for any input, including a null key or an empty byte
        // array.
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#newKey(byte[])
     */
    public BtreeKey newKey(byte[] bstream) throws BtreeException {
        return null;
    }

    /* (非 Javadoc)
     * @see org.valnerio.common.btree.BtreeFactory#keyByteSize()
     */
    public int keyByteSize() {
        return 0;
    }

}
