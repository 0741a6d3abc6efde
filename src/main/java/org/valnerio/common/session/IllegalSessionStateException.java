/*
 * Signals that a Session has already been made unavailable. Session's state check throws it with a
 * message, and the no-argument form carries none.
 */
package org.valnerio.common.session;

import org.valnerio.common.lang.IllegalObjectStateException;

/**
 * 指定されたセッションの状態が処理に対して不適切な状態（既にセッションが無効化されている）
 * であることを示す例外。
 *
 */
public class IllegalSessionStateException extends IllegalObjectStateException {
    /**
     * コンストラクタ
     */
    public IllegalSessionStateException() {
    }

    /**
     * コンストラクタ
     * @param msg メッセージ
     */
    public IllegalSessionStateException(String msg) {
        super(msg);
    }
}
