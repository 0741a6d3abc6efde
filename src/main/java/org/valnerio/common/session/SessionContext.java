package org.valnerio.common.session;

import org.valnerio.common.util.Context;

/**
 * 指定されたセッションIDとリクエストに対するセッション保持するコンテキスト。
 * 
 */
public class SessionContext extends Context {
    /**
     * コンストラクタ
     *
     */
    SessionContext() {
    }
}
