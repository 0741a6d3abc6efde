/*
 * Client side of an asynchronous socket: subclasses supply onConnect and onReceive, onSend defers
 * to CAsyncSocket, and accept events are ignored.
 */
package org.valnerio.common.net.async;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public abstract class CAsyncClientSocket extends CAsyncSocket {
    private final String remoteHost;
    private int port;
    private AsyncEventListener listener = null;
    
    /**
     * Wraps a channel that is already open, as after an accept; the host stays empty and the port
     * stays 0.
     */
    public CAsyncClientSocket(SocketChannel ch) throws IOException {
        this.remoteHost = "";
        this.channel = ch;
    }

    public CAsyncClientSocket(String server, int p) throws IOException {
        remoteHost = server;
        port = p;
        // Opening with an address connects in blocking mode, so the constructor either returns
        // connected or throws IOException.
        this.channel = SocketChannel.open(new InetSocketAddress(remoteHost, port));
    }

    /**
     * 正常接続を通知する
     */
    public abstract void onConnect(AsyncEvent e);
    
    /**
     * データ受信で呼ばれる
     * @param e
     */
    public abstract void onReceive(AsyncEvent e);
    
    /**
     * データ送信で呼ばれる
     * @param e
     */
    public void onSend(AsyncEvent e) {
        super.onSend(e);
    }
    
    /**
     * 接続受付で呼ばれる(クライアントでは何もしない)
     * @param e
     */
    public void onAccept(AsyncEvent e) {
    }
   
}
