/*
 * Callbacks for the readiness events the selector loop reports: connection completed, data
 * readable, channel writable and connection accepted.
 */
package org.valnerio.common.net.async;

import java.util.EventListener;

public interface AsyncEventListener extends EventListener {
    
    /**
     * 正常接続を通知する。
     * ここでは接続出来たときにクライアントからサーバーにデータを送る処理を記述
     * する。
     * @param e
     */
    public void onConnect(AsyncEvent e);
    public void onReceive(AsyncEvent e);
    public void onSend(AsyncEvent e);
    public void onAccept(AsyncEvent e);

}
