/*
 * Checked exception, with or without a message, for an object judged to be in an invalid state.
 */
package org.valnerio.common.lang;

/**
 * 対象オブジェクトが不正な状態であると判断する際にスローされる
 */
public class IllegalObjectStateException extends Exception {
    public IllegalObjectStateException() {
        super();
    }
    
    public IllegalObjectStateException(String msg) {
        super(msg);
    }
}
