package org.valnerio.common.session;

import java.util.EventListener;

/**
 * セッションがセッションマネージャより開放されたことを通知するリスナー。
 *
 */
public interface SessionBindingListener extends EventListener {
    /**
     * セッションがセッションマネージャよりリストから取り除かれたことを通知する。
     */
    void onUnBound();
}
