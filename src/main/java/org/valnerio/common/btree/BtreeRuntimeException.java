/*
 * Unchecked exception for a failure inside the B-tree code that leaves processing unable to go on,
 * with or without a message.
 */
package org.valnerio.common.btree;

/**
 * <p>Titre : org.valnerio.common.btree.BtreeRuntimeException</p>
 * <p>Description : Btreeでの処理中に何らかの異常を検知し、
 *                  処理継続が難しい場合の例外
 * </p>
 */
public class BtreeRuntimeException extends RuntimeException {
    
    public BtreeRuntimeException() {
    }

    public BtreeRuntimeException(String msg) {
        super(msg);
    }
}
