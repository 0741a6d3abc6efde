/*
 * Gives a caller a handle on one Btree. Every method forwards to the Btree passed in at
 * construction, returning its result and letting its exceptions through unchanged. The session
 * keeps no state besides that Btree, so open, close and isClosed act on the tree itself, and any
 * other session built over the same Btree sees the effect.
 */
package org.valnerio.common.btree;

/**
 * <p>Titre : org.valnerio.common.btree.BtreeSession</p>
 * <p>Description : Btreeを利用する主体とBtreeをさしかえるオブジェクト
 *                </p>
 */
public class BtreeSession {

    private final Btree             _master;

    /**
     * Protected, so only classes in this package or subclasses can create a session.
     */
    protected BtreeSession(Btree master) {
        _master = master;
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // 外部から呼び出し可能な公開メソッド
    //

    public BtreeSession open(String filename) throws BtreeException {
        // Returns the session itself, so a caller can open and keep working in one expression.
        _master.open(filename);
        return this;
    }

    public BtreeSession open(String filename, int cachesize)
                                            throws BtreeException {
        _master.open(filename, cachesize);
        return this;
    }

    public void close() throws BtreeException {
        _master.close();
    }

    public boolean isClosed() {
        return _master.isClosed();
    }

    public BtreePage getPage(long pageno) throws BtreeException {
        return _master.getPage(pageno);
    }

    public BtreePage getPage() throws BtreeException {
        // Passes -1 as the page number; which page that gives is decided by Btree.getPage.
        return _master.getPage(-1);
    }

    public BtreeKey newKey(Object rec) throws BtreeException {
        return _master.newKey(rec);
    }

    public void insert(BtreeKey key) throws BtreeException, BtreeManipulationException {
        _master.insert(key);
    }

    public void delete(BtreeKey key) throws BtreeException {
        _master.delete(key);
    }

    public void update(BtreeKey key) throws BtreeException {
        _master.update(key);
    }

    public BtreeResultSet find(BtreeKey key) throws BtreeException {
        return _master.find(key);
    }
}
