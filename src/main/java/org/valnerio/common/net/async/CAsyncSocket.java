/*
 * Abstract base for a selectable socket that queues outgoing bytes and writes them to its channel.
 * sendMessage appends data to sendBuffer and immediately calls onSend on the same thread, which
 * copies the buffer out in chunks of at most SEND_BUFFER_SIZE bytes and writes each chunk to the
 * channel taken from the event. Subclasses set channel, and register dereferences it. register
 * attaches whatever listener is set at that moment, so addEventListener must come first for the
 * key to carry it.
 */
package org.valnerio.common.net.async;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.TooManyListenersException;

import org.valnerio.common.net.ReadWriteBuffer;

/**
 * 非同期被データソケットの抽象クラス.<br>
 *
 */
public abstract class CAsyncSocket implements AsyncEventListener
{
    /**
     * Size of the reusable chunk array in onSend, so one pass of its outer loop writes at most
     * 4096 bytes.
     */
    public static final int SEND_BUFFER_SIZE = 4096;
    /**
     * Capacity of each buffer allocated in readMessage, so one read call takes at most 4096 bytes.
     */
    public static final int RECEIVE_BUFFER_SIZE = 4096;
    /** 非同期ソケットチャネル */
    protected SelectableChannel channel = null;
    /** 非同期イベントリスナ */
    protected AsyncEventListener listener = null;
    /** 送信用バッファ */
    private ReadWriteBuffer sendBuffer = new ReadWriteBuffer();
    /** 受信用バッファ */
    private ReadWriteBuffer receiveBuffer = new ReadWriteBuffer();
    /**
     * イベントリスナ登録.<br>
     *
     * @param	eventListener	イベントリスナ
     * @exception	TooManyListenersException
     */
    public void addEventListener(AsyncEventListener eventListener)
            throws TooManyListenersException {
        // イベントリスナは1つまで
        if( listener != null ) {
            // Only one listener is held; further calls fail until removeEventListener sets the
            // field back to null.
            throw new TooManyListenersException("AsyncEventListenerは既に登録されています");
        }
        this.listener = eventListener ;
    }
    /**
     * イベントリスナ削除.<br>
     */
    public void removeEventListener() {
        // Keys already registered keep the listener they were given as their attachment.
        listener = null;
    }
    /**
     * Selectorへの登録
     * @param	selector	select()の対象セレクター
     * @param	ops			関心番項目
     * @return  Selectキー
     * @throws ClosedChannelException
     */
    public SelectionKey register(Selector selector,int ops) throws ClosedChannelException {
        // Throws NullPointerException if a subclass has not yet set channel.
        SelectionKey skey = channel.register(selector, ops);
        // A selector loop can get the listener back from the key; it is null if none was added
        // before this call.
        skey.attach(listener); // リスナを添付しておきます
        return skey;
    }
    /**
     * ソケットチャネルの動作モードを設定する
     */
    public void configureBlocking(boolean mode) throws IOException {
        // With no channel yet, the call does nothing.
        if( channel != null ) {
            channel.configureBlocking(mode);
        }
    }
    /**
     * ソケットチャネルを取得する
     */
    public SelectableChannel getSelectableChannel() {
        return channel;
    }
    /**
     * 受信処理
     */
    protected void readMessage(SocketChannel src) {
        // バッファ確保（メッセージ長より大きめにとります）
        ByteBuffer readBuffer = ByteBuffer.allocate(RECEIVE_BUFFER_SIZE); // 4KB
        // After flip the limit equals the bytes read; at end of stream read returns -1 and the
        // buffer stays empty.
        try {
            // バッファに読み込み
            src.read(readBuffer);
            // 書き込みモードから読み込みモードへ
            readBuffer.flip();
            final Charset charset = Charset.forName("MS932");
            final CharsetDecoder decoder = charset.newDecoder();
            // 文字列に変換する
            decoder.decode(readBuffer);
        }
        catch( IOException ie ) {
        }
    }



    /**
     * 送信処理.<br>
     *
     * @param	data	送信データ
     */
    public void sendMessage(byte[] data) {
        // Queue first, then flush at once, so the call returns only when onSend has drained the
        // buffer or a write has failed.
        sendBuffer.write(data);
        // The event carries the channel that onSend writes to.
        AsyncEvent event = new AsyncEvent(this, channel);
        onSend(event);
    }
    /**
     * イベントリスナのメソッド<br>
     * @param	event	イベント情報
     * @see	AsyncEventListener
     */
    public void onReceive(AsyncEvent event) {
        SocketChannel socketChannel;

        try
        {
            // イベントからソケットチャネル取得
            socketChannel = (SocketChannel) event.getChannel();
            // 領域の確保
            ByteBuffer.allocate(RECEIVE_BUFFER_SIZE); // 4KB
        }
        catch (Exception e) {
        }
    }
    /**
     * イベントリスナのメソッド<br>
     * @param	event	イベント情報
     * @see	AsyncEventListener
     */
    public void onSend(AsyncEvent event) {
        SocketChannel socketChannel;
        byte[] sendbuf = new byte[SEND_BUFFER_SIZE];
        int sendsize = 0;
        ByteBuffer byteBuffer = null;
        // Loops until ReadWriteBuffer.read reports zero or fewer bytes copied into sendbuf.
        while( (sendsize = sendBuffer.read(sendbuf)) > 0 ) {
            // A failed write ends the loop and reaches the caller as UncheckedIOException.
            try
            {
                // 送信データの作成
                byteBuffer = ByteBuffer.wrap(sendbuf, 0, sendsize);
                // イベントからソケットチャネル取得
                socketChannel = (SocketChannel) event.getChannel();
                // データの送信 (a non-blocking write may take only part of the chunk)
                while( byteBuffer.hasRemaining() ) {
                    // In non-blocking mode write can return 0, so this loop keeps calling it until
                    // the whole chunk is written.
                    socketChannel.write(byteBuffer);
                }
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            finally {
                // 不要になったバッファの削除
                if( byteBuffer != null ) {
                    // Resets only this wrapper; sendbuf is overwritten by the next read.
                    byteBuffer.clear();
                    byteBuffer = null;
                }
            }
        }
    }
}
