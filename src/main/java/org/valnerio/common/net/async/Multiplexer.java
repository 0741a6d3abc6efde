/*
 * Drives several non-blocking sockets from one selector. The constructor takes host, port and
 * factories from a config map, and addChannel builds or takes a CAsyncSocket and registers it.
 * Each doWork call waits for ready channels and sends each event to the listener attached to its
 * key. Accepted connections join the same selector, so one loop serves them all.
 */
package org.valnerio.common.net.async;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TooManyListenersException;
import java.util.Vector;

public class Multiplexer {
    public static final String KEY_SERVER_SOCKET_FACTORY = "serversocketfactory";
    public static final String KEY_CLIENT_SOCKET_FACTORY = "clientsocketfactory";    
    public static final String KEY_PORT_NUMBER = "portnumber";
    public static final String KEY_REMOTE_HOST = "remotehost";    
    public static final int MPX_MODE_CLIENT = 1;
    public static final int MPX_MODE_SERVER = 100;
    public static final int DEFAULT_TIMEOUT_SEC = 1 * 60 * 1000; 

    private final String remoteHost;
    private final int port;
    private Vector clientChannels = new Vector();
    private final Selector selector;
    private final int mpxMode;
    private int liteningSocketTimeoutSec = DEFAULT_TIMEOUT_SEC;
    private final CAsyncServerSocketFactory serverSocketFactory;
    private final CAsyncClientSocketFactory clientSocketFactory;

    /**
     * Server mode ignores the configured host; the port must be a decimal string or parseInt
     * throws NumberFormatException, and a missing factory stays null until it is used.
     */
    public Multiplexer(int mode, Map config)throws IOException {
        this.mpxMode = mode;
        if (mpxMode == MPX_MODE_SERVER) {
            this.remoteHost = "localhost";
        } else {
            this.remoteHost = (String) config.get(KEY_REMOTE_HOST);
        }
        this.port = Integer.parseInt((String) config.get(KEY_PORT_NUMBER));
        this.clientSocketFactory = (CAsyncClientSocketFactory) config.get(KEY_CLIENT_SOCKET_FACTORY);
        this.serverSocketFactory = (CAsyncServerSocketFactory) config.get(KEY_SERVER_SOCKET_FACTORY);    
        
        this.selector = SelectorProvider.provider().openSelector();
    }

    public void addChannel(CAsyncSocket client, int ops) throws TooManyListenersException, IOException {
        // doWork skips keys without an attachment, so a socket's events arrive only if its
        // registration attaches a listener.
        client.addEventListener(client);
        client.configureBlocking(false);
        client.register(this.selector, ops);
        this.clientChannels.addElement(client);
    }

    /**
     * ファクトリメソッドを使ってクライアント、サーバーソケットを作成し、
     * 登録する
     * @param ops
     * @throws TooManyListenersException
     * @throws IOException
     */
    public void addChannel(int ops) throws TooManyListenersException, IOException {
        CAsyncSocket client = null;
        // Mode 1 connects to remoteHost:port through the client factory, mode 100 listens on port
        // through the server factory, and any other mode throws here even though the constructor
        // accepted it.
        switch (mpxMode) {
            case MPX_MODE_CLIENT:
                client = clientSocketFactory.createClientSocket(remoteHost, port);
                break;
            case MPX_MODE_SERVER:
                client = serverSocketFactory.createServerSocket(port);
                break;
            default:
                throw new IllegalArgumentException("マルチプレクサ: ソケットの作成に失敗");   
        }
        addChannel(client, ops);
    }
    
    public Vector getChannels() {
        // Returns the live Vector, not a copy.
        return this.clientChannels;
    }
    
    public void doWork() throws Exception {
        // Blocks until a registered channel is ready or the selector is woken; zero means there is
        // nothing to dispatch.
        int nofk = this.selector.select();
        if (nofk <= 0) return;
        
        Set keys = this.selector.selectedKeys();
        Iterator it = keys.iterator();
        while(it.hasNext()) {
            // Each key is removed from the selected set because the selector never clears it; a
            // key left there would be dispatched again on the next call.
            SelectionKey key = (SelectionKey)it.next();
            //選択されたキーをイテレータから削除
            it.remove();

            AsyncEventListener callback = (AsyncEventListener)key.attachment();
            if (callback == null) continue;
            // The else-if chain sends one event per key per pass, in the order connect, read,
            // write, accept; a key that is both readable and writable gets only onReceive.
            if(key.isConnectable()) { //イベントがconnectだったら
                if (key.channel() instanceof SocketChannel) {
                    SocketChannel sockch = (SocketChannel) key.channel();
                    // finishConnect completes the pending connect or throws IOException, which
                    // ends doWork before the remaining keys are handled.
                    if (sockch.isConnectionPending()) {
                        //保留中の接続があれば通信確立を確定
                        sockch.finishConnect();
                        callback.onConnect(new AsyncEvent(this, key.channel()));
                    }
                }
            } else if(key.isReadable()) {//データ受取りイベント
                callback.onReceive(new AsyncEvent(this, key.channel()));
            } else if(key.isWritable()) {//データ送信イベント
                callback.onSend(new AsyncEvent(this, key.channel()));
            } else if(key.isAcceptable()) {
                // Accepted channels are wrapped by the client factory even in server mode, so a
                // server config needs one too; the accept event carries the new channel, not the
                // listening one.
                ServerSocketChannel server = (ServerSocketChannel)key.channel();
                SocketChannel client = server.accept(); 
                addChannel(clientSocketFactory.createClientSocket(client), SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE | SelectionKey.OP_READ);
                callback.onAccept(new AsyncEvent(this, client));
            }
        }        
    }
}
