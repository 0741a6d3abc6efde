/*
 * Listening side of an asynchronous socket: it binds at construction, hands accepts and received
 * data to subclasses, ignores connect events and closes at most once.
 */
package org.valnerio.common.net.async;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;

public abstract class CAsyncServerSocket extends CAsyncSocket {
    private boolean listening = false;
    private final int port_;
    public CAsyncServerSocket(int port) throws IOException {
        this.port_ = port;
        channel = ServerSocketChannel.open();
        ((ServerSocketChannel) channel).socket().bind(new InetSocketAddress(port), 512);
        listening = true;
    }
    
    public boolean isListening() {
        return listening;
    }
    
    public void close() throws IOException {
        // The flag turns a second close into a no-op.
        if (listening) {
            ((ServerSocketChannel)channel).socket().close();
            listening = false;
        }
    }
    
    public int getPort() {
        return port_;
    }
    
    /**
     * 接続完了の通知(サーバーでは何もしない)
     */
    public void onConnect(AsyncEvent e) {}

    /**
     * サーバーでメッセージを受け取る
     * @param e
     */
    public abstract void onReceive(AsyncEvent e);

    /**
     * サーバーからメッセージを送り返す
     * @param e
     */
    public void onSend(AsyncEvent e) {
        super.onSend(e);
    }

    /**
     * サーバーがaccept()した時に呼ばれる
     * @param e
     */
    public abstract void onAccept(AsyncEvent e);
}
