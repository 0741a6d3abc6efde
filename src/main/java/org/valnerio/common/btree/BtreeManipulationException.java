/*
 * Checked exception signalling a failure while manipulating a B-tree, with an optional message.
 */
package org.valnerio.common.btree;

/**
 * B木の操作を行う際に発生する例外を表す例外クラスです.
 *
 */
public class BtreeManipulationException extends Exception {

  public BtreeManipulationException() {
    super();
  }

  public BtreeManipulationException(String msg) {
    super(msg);
  }
}
