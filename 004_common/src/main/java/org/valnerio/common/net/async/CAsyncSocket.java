package org.valnerio.common.net.async;

import java.io.IOException;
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
 * Base for both socket sides: holds one channel, one listener attached to its selection key, and a
 * send buffer drained by onSend.
 */
public abstract class CAsyncSocket implements AsyncEventListener {
    public static final int SEND_BUFFER_SIZE = 4096;
    public static final int RECEIVE_BUFFER_SIZE = 4096;

    protected SelectableChannel channel = null;
    protected AsyncEventListener listener = null;
    private ReadWriteBuffer sendBuffer = new ReadWriteBuffer();
    private ReadWriteBuffer receiveBuffer = new ReadWriteBuffer();

    /**
     * One listener only; a second registration throws until removeEventListener() is called.
     */
    public void addEventListener(AsyncEventListener l) throws TooManyListenersException {
        if (listener != null) {
            throw new TooManyListenersException("AsyncEventListenerは既に登録されています");
        }
        listener = l;
    }
    
    public void removeEventListener() {
        listener = null;
    }
    
    /**
     * Attaches the current listener to the key, so addEventListener must come first; doWork skips
     * keys whose attachment is null.
     */
    public SelectionKey register(Selector s, int o) throws ClosedChannelException {
        SelectionKey skey = this.channel.register(s, o);
        skey.attach(listener);
        return skey;
    }
    
    public void configureBlocking(boolean mode) throws IOException {
        // A null channel is ignored, so this does nothing before the channel exists.
        if (this.channel != null) {
            this.channel.configureBlocking(mode);
        }
    }
    
    public SelectableChannel getSelectableChannel() {
        return this.channel;
    }
    
    /**
     * メッセージ受信ハンドラの処理
     * 受信したデータをMS932でデコードする(結果は使用しない)
     */
    protected void readMessage(SocketChannel src) {
        ByteBuffer rb = ByteBuffer.allocate(RECEIVE_BUFFER_SIZE);
        try {
            int readbytes = src.read(rb);
            rb.flip();
            // Malformed MS932 input throws CharacterCodingException, an IOException, which the
            // catch absorbs.
            Charset charset = Charset.forName("MS932");
            CharsetDecoder csdecoder = charset.newDecoder();
            csdecoder.decode(rb);
        } catch (IOException e) {
        }
    }

    public void sendMessage(byte[] b) {
        // Only queues bytes; they go out when the selector next reports the channel writable and
        // onSend runs.
        sendBuffer.write(b);
    }
    
    public void onReceive(AsyncEvent e) {
        try {
            SocketChannel channel = (SocketChannel) e.getChannel();
            ByteBuffer rb = ByteBuffer.allocate(RECEIVE_BUFFER_SIZE);
        } catch (Exception ex) {}
    }
    
    public void onSend(AsyncEvent e) {
        // Sends in chunks of at most SEND_BUFFER_SIZE bytes until the buffer read returns zero or
        // less.
        byte[] sendbuf = new byte[SEND_BUFFER_SIZE];
        int sendsize = 0;
        while((sendsize = sendBuffer.read(sendbuf)) > 0) { 
            ByteBuffer bb = null;
            try {
                bb = ByteBuffer.wrap(sendbuf, 0, sendsize);
                ((SocketChannel) e.getChannel()).write(bb);
            } catch (Exception ex) {}
            finally {
                if (bb != null) bb.clear();
                bb = null;
            }
        }
    }
}
