/*
 * Abstract factory for the pieces of a B-tree: a subclass supplies the file handle and
 * available-page list for a file name, builds keys from an object or from their byte form, and
 * reports the fixed key byte size. getInstance loads a subclass reflectively by class name.
 */
package org.valnerio.common.btree;

import java.util.Properties;

/**
 * Btreeを構成するファイル、空きページリスト、キーを生成するファクトリの抽象クラス。
 */
public abstract class BtreeFactory {

    protected BtreeFactory() {
    }

    /**
     * クラス名からファクトリを生成する。
     */
    public static BtreeFactory getInstance(String className) throws BtreeException {
        try {
            return (BtreeFactory) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure, such as an unknown class, a class that is not a BtreeFactory, or a
            // missing no-argument constructor, becomes a BtreeException with the class name and
            // the cause's text.
            throw new BtreeException(className + ": " + e);
        }
    }

    /** btreefile.* の設定値 */
    protected abstract Properties getProperty() throws BtreeException;

    public abstract BtreeFile getFileHandle(String filename) throws BtreeException;

    public abstract BtreeAvailableList getBtreeAvailableList(String filename) throws BtreeException;

    public abstract BtreeKey newKey(Object o) throws BtreeException;

    public abstract BtreeKey newKey(byte[] stream) throws BtreeException;

    public abstract int keyByteSize();
}
